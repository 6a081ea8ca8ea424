/*
 * Part of the school-server stand-in (stubs/): the teacher's methods. The class, section and subject
 * map, the students of a section, attendance taken in bulk and its daily list, appreciations sent to
 * a student, the teacher's week routine, pushed notifications, assignments (create, list, delete,
 * who submitted, grading and the marked-up image), marks input and the term list. Tables: the shared
 * ones (users, classes, sections, subjects, terms, teachersubjects, routines, attendance, assignments,
 * submissions, appreciations, marks) and "pushes" {SchID, ClassID, SectionID, UserID, Title, Message,
 * ClickAction}. Images the app uploads stay in memory and are served under /files/teacher/.
 */
package schoolserver;


import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import quatatra.com.easyschool.Home_calendar.DateUtils;

import static schoolserver.SchoolServer.Reply;
import static schoolserver.SchoolServer.status;
import static schoolserver.SchoolServer.text;

class TeacherMethods {
    static final String[] ROUTINE_FIELDS = {"WeekDay", "SubjectName", "SubjectTeacher", "StartTime", "EndTime", "period",
            "ClassName", "SectionName"};
    static final String UPLOADS = "/files/teacher/";

    static void register(SchoolServer server) {
        Store store = server.store;

        // The (class, section, subject) rows a teacher teaches; an admin gets every one of the school.
        server.soap("GetTeacherSubjectClassMAP", p -> {
            Map<String, String> user = store.first("users", "SchoolId", p.get("SchID"), "UserID", p.get("UserID"));
            if (user == null) {
                return Reply.fail("User not found");
            }
            List<Map<String, String>> rows = new ArrayList<>();
            if ("Admin".equals(user.get("UserType"))) {
                for (Map<String, String> section : store.where("sections", "SchID", p.get("SchID"))) {
                    for (Map<String, String> subject : store.where("subjects", "SchID", p.get("SchID"), "ClassID", section.get("ClassID"))) {
                        rows.add(mapRow(store, p.get("SchID"), section.get("ClassID"), section.get("SectionID"), subject.get("SubjectID")));
                    }
                }
            } else {
                for (Map<String, String> taught : store.where("teachersubjects", "SchID", p.get("SchID"), "UserID", p.get("UserID"))) {
                    rows.add(mapRow(store, p.get("SchID"), taught.get("ClassID"), taught.get("SectionID"), taught.get("SubjectID")));
                }
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });

        // The students of a section, in the packed forms the lists split on "|".
        server.soap("SectionAndUserList", p -> "STUDENT".equals(p.get("RefType")), p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> student : students(store, p.get("SchID"), p.get("ClassId"), p.get("SectionID"))) {
                rows.add(Store.row("RefDesc", student.get("UserName") + "|" + student.get("UserFullName"),
                        "RefCode", student.get("UserID") + "|" + student.get("Roll_No"),
                        "RefType", student.get("UserType") + "|" + student.get("UserImg"),
                        "MobileNum", student.get("PhoneNum")));
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });

        // Attendance of a class (or of one subject) for a date: one mark per listed student, a
        // mark taken again for the same day replacing the earlier one.
        server.soap("BulkAttendance", p -> {
            if (isEmpty(p.get("ClassID")) || isEmpty(p.get("SectionID")) || isEmpty(p.get("EnglishDate"))) {
                return Reply.fail("Class, section and date are required.");
            }
            if (isEmpty(p.get("Attain"))) {
                return Reply.fail("No student in the attendance list.");
            }
            List<String[]> marks = new ArrayList<>();
            try {
                Element list = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(p.get("Attain").getBytes(StandardCharsets.UTF_8))).getDocumentElement();
                NodeList users = list.getElementsByTagName("AttainUser");
                for (int i = 0; i < users.getLength(); i++) {
                    Element user = (Element) users.item(i);
                    marks.add(new String[]{tagText(user, "user_id"), tagText(user, "attain")});
                }
            } catch (Exception e) {
                return Reply.fail("Invalid attendance list.");
            }
            if (marks.isEmpty()) {
                return Reply.fail("No student in the attendance list.");
            }
            String subject = p.get("SubjectID") == null ? "" : p.get("SubjectID");
            for (String[] mark : marks) {
                if (store.first("users", "SchoolId", p.get("SchID"), "UserID", mark[0], "ClassID", p.get("ClassID"),
                        "sectionID", p.get("SectionID"), "UserType", "Student") == null) {
                    return Reply.fail("Student " + mark[0] + " is not in this section.");
                }
            }
            for (String[] mark : marks) {
                store.remove("attendance", "SchID", p.get("SchID"), "UserID", mark[0], "SubjectID", subject,
                        "EnglishDate", p.get("EnglishDate"));
                store.add("attendance", Store.row("SchID", p.get("SchID"), "UserID", mark[0], "ClassID", p.get("ClassID"),
                        "SectionID", p.get("SectionID"), "SubjectID", subject, "NepaliDate", p.get("NepaliDate"),
                        "EnglishDate", p.get("EnglishDate"), "atten", "1".equals(mark[1]) ? "P" : "A",
                        "CreatedUserID", p.get("CreatedUserID")));
            }
            return new Reply("0", "Attendance saved.");
        });

        // The teacher's daily list: each student of the section marked on that date (and subject).
        server.soap("Attendance", p -> "T".equals(p.get("AttendanceReport")), p -> {
            String subject = p.get("SubjectID") == null ? "" : p.get("SubjectID");
            List<Map<String, String>> rows = new ArrayList<>();
            if (!isEmpty(p.get("EnglishDate"))) {
                for (Map<String, String> student : students(store, p.get("SchID"), p.get("ClassID"), p.get("SectionID"))) {
                    Map<String, String> mark = store.first("attendance", "SchID", p.get("SchID"), "UserID", student.get("UserID"),
                            "SubjectID", subject, "EnglishDate", p.get("EnglishDate"));
                    if (mark != null) {
                        rows.add(Store.row("UserName", student.get("UserFullName"), "rollNum", student.get("Roll_No"),
                                "userImg", student.get("UserImg"), "atten", mark.get("atten")));
                    }
                }
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });

        // An appreciation from a teacher (or admin) to a student.
        server.soap("AppreciationList", p -> "i".equals(p.get("flag")), p -> {
            if (store.first("users", "SchoolId", p.get("SchID"), "UserID", p.get("UserID"), "UserType", "Student") == null) {
                return Reply.fail("Student not found.");
            }
            if (isEmpty(p.get("AppreciationTitle")) || isEmpty(p.get("AppreciationBody"))) {
                return Reply.fail("Title and detail are required.");
            }
            LocalDate today = LocalDate.now();
            store.add("appreciations", Store.row("SchID", p.get("SchID"), "UserID", p.get("UserID"),
                    "AppreciationTitle", p.get("AppreciationTitle"), "AppreciationDetail", p.get("AppreciationBody"),
                    "CreatedUserID", "", "NepaliDate", nepali(today), "EnglishDate", english(today)));
            return new Reply("0", "Appreciation saved.");
        });

        // A teacher's week: the class routine periods the teacher takes, all days or one.
        server.soap("Routine", p -> "T".equals(p.get("RoutineType")), p -> {
            List<Map<String, String>> rows = store.where("routines", "SchID", p.get("SchID"), "RoutineType", "R",
                    "TeacherID", p.get("UserID"), "WeekDay", p.get("WeekDay"), "TermID", p.get("TermID"));
            if (rows.isEmpty()) {
                return Reply.fail(p.get("WeekDay") == null ? "No Data Found" : "Routine for a day not found.");
            }
            return Reply.ok(Store.pick(rows, ROUTINE_FIELDS));
        });

        // A push to a class and section or to one user, kept as sent.
        server.soap("PushNotification", p -> {
            if (isEmpty(p.get("Title")) || isEmpty(p.get("Message"))) {
                return Reply.fail("Title and message are required.");
            }
            store.add("pushes", Store.row("SchID", p.get("SchID"), "ClassID", p.get("ClassID"), "SectionID", p.get("SectionID"),
                    "UserID", p.get("UserID"), "Title", p.get("Title"), "Message", p.get("Message"),
                    "ClickAction", p.get("ClickAction")));
            return new Reply("0", "Notification sent.");
        });

        server.rest("CreateAssignment", p -> {
            String school = text(p.get("SchID"));
            Map<String, String> klass = store.first("classes", "SchID", school, "ClassName", text(p.get("className")));
            Map<String, String> section = klass == null ? null : store.first("sections", "SchID", school,
                    "ClassID", klass.get("ClassID"), "SectionName", text(p.get("SectionName")));
            Map<String, String> subject = section == null ? null : store.first("subjects", "SchID", school,
                    "ClassID", klass.get("ClassID"), "SubjectID", text(p.get("SubjectID")));
            if (subject == null) {
                return status("1", "Class, section or subject not found.");
            }
            if (text(p.get("AssignmentTitle")).trim().isEmpty()) {
                return status("1", "Assignment is empty.");
            }
            String id = store.newId();
            List<String> images = new ArrayList<>();
            if (p.get("Attachments") instanceof List) {
                for (Object attachment : (List<?>) p.get("Attachments")) {
                    images.add(keep(server, "A" + id + "_" + (images.size() + 1) + "_",
                            (Map<?, ?>) attachment));
                }
            }
            store.add("assignments", Store.row("SchID", school, "AssignmentID", id, "UserID", text(p.get("UserID")),
                    "ClassID", klass.get("ClassID"), "SectionID", section.get("SectionID"), "SubjectID", subject.get("SubjectID"),
                    "SubjectName", subject.get("SubjectName"), "ClassName", klass.get("ClassName"),
                    "SectionName", section.get("SectionName"), "NepaliDate", text(p.get("NepaliDate")),
                    "DeadLineDate", text(p.get("DeadLineDate")), "AssignmentTitle", text(p.get("AssignmentTitle")),
                    "AssignmentDetail", text(p.get("AssignmentDetail")), "Link", text(p.get("Link")),
                    "Points", text(p.get("Points")), "IsReqSubmission", text(p.get("IsSubmissionReq")),
                    "AssignmentImg", String.join(",", images), "EnglishDate", english(LocalDate.now()),
                    "TermID", text(p.get("TermID"))));
            return status("0", "Assignment created.");
        });

        // The assignments sent to a class, section and subject: by the teacher, or by anyone for an admin.
        server.rest("GetAssignment", p -> "T".equals(p.get("flag")), p -> {
            String school = text(p.get("SchID"));
            Map<String, String> user = store.first("users", "SchoolId", school, "UserID", text(p.get("UserID")));
            String className = p.containsKey("ClassName") ? text(p.get("ClassName")) : text(p.get("className"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> a : store.where("assignments", "SchID", school, "ClassName", className,
                    "SectionName", text(p.get("SectionName")), "SubjectID", text(p.get("SubjectID")),
                    "UserID", user != null && "Admin".equals(user.get("UserType")) ? null : text(p.get("UserID")))) {
                List<Map<String, String>> submitted = store.where("submissions", "SchID", school, "AssignmentID", a.get("AssignmentID"));
                int approved = store.where("submissions", "SchID", school, "AssignmentID", a.get("AssignmentID"), "Status", "APPROVED").size();
                int pending = students(store, school, a.get("ClassID"), a.get("SectionID")).size() - submitted.size();
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("assignmentID", a.get("AssignmentID"));
                row.putAll(Store.pick(a, "NepaliDate", "DeadLineDate", "AssignmentTitle", "SubjectName", "Link", "Points",
                        "IsReqSubmission"));
                row.put("PENDING", String.valueOf(Math.max(0, pending)));
                row.put("COMPLETE", String.valueOf(submitted.size()));
                row.put("APPROVED", String.valueOf(approved));
                row.put("AssignmentImg", urls(a.get("AssignmentImg")));
                list.add(row);
            }
            if (list.isEmpty()) {
                return status("1", "No assignment found.");
            }
            Map<String, Object> reply = status("0", "Success");
            reply.put("LstAssignment", list);
            return reply;
        });

        // Deleting is refused once a submission has been approved; the submissions go with it.
        server.rest("DeleteAssignment", p -> {
            String school = text(p.get("SchID"));
            Map<String, String> assignment = store.first("assignments", "SchID", school, "AssignmentID", text(p.get("AssignmentID")));
            Map<String, String> user = store.first("users", "SchoolId", school, "UserID", text(p.get("UserID")));
            if (assignment == null || user == null
                    || !assignment.get("UserID").equals(user.get("UserID")) && !"Admin".equals(user.get("UserType"))) {
                return status("1", "Assignment not found.");
            }
            if (store.first("submissions", "SchID", school, "AssignmentID", assignment.get("AssignmentID"), "Status", "APPROVED") != null) {
                return status("1", "An approved assignment cannot be removed.");
            }
            store.remove("submissions", "SchID", school, "AssignmentID", assignment.get("AssignmentID"));
            store.remove("assignments", "SchID", school, "AssignmentID", assignment.get("AssignmentID"));
            return status("0", "Assignment removed.");
        });

        // Every student of the assignment's section with the state of their submission.
        server.rest("GetAssignmentStudentList", p -> {
            Map<String, String> assignment = store.first("assignments", "AssignmentID", text(p.get("AssignmentID")));
            if (assignment == null) {
                return status("1", "Assignment not found.");
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> student : students(store, assignment.get("SchID"), assignment.get("ClassID"), assignment.get("SectionID"))) {
                Map<String, String> submission = store.first("submissions", "SchID", assignment.get("SchID"),
                        "AssignmentID", assignment.get("AssignmentID"), "UserID", student.get("UserID"));
                list.add(Store.row("FullName", student.get("UserFullName"), "UserID", student.get("UserID"),
                        "AssignmentID", assignment.get("AssignmentID"),
                        "AssignmentSubmitID", submission == null ? "0" : submission.get("AssignmentSubmitID"),
                        "StatusDesc", submission == null ? "NOT SUBMITTED" : submission.get("Status")));
            }
            if (list.isEmpty()) {
                return status("1", "No student found.");
            }
            Map<String, Object> reply = status("0", "Success");
            reply.put("LstStudent", list);
            return reply;
        });

        // Grading (StatusCd 4 approve, 5 redo, and points) or the teacher's marked-up image.
        server.rest("UpdateStudentAssignment", p -> {
            Map<String, String> submission = store.first("submissions", "SchID", text(p.get("SchID")),
                    "AssignmentSubmitID", text(p.get("AssignSubmitID")), "UserID", text(p.get("UserID")));
            if (submission == null) {
                return status("1", "Submission not found.");
            }
            if (p.get("Attachments") instanceof List) {
                List<String> images = urls(submission.get("SubmissionImg"));
                for (Object attachment : (List<?>) p.get("Attachments")) {
                    images.add(keep(server, "S" + submission.get("AssignmentSubmitID") + "_" + (images.size() + 1) + "_",
                            (Map<?, ?>) attachment));
                }
                synchronized (store) {
                    submission.put("SubmissionImg", String.join(",", images));
                }
                return status("0", "Assignment updated.");
            }
            String status = "4".equals(p.get("StatusCd")) ? "APPROVED" : "5".equals(p.get("StatusCd")) ? "REDO" : submission.get("Status");
            synchronized (store) {
                submission.put("Status", status);
                submission.put("Points", text(p.get("Points")));
            }
            return status("0", "Assignment updated.");
        });

        // An empty MarksLst asks for the stored marks; a filled one saves them first. Either way the
        // section's students (none before a class and section are chosen) come back with their marks of
        // the subject and term (blank when none are stored).
        server.rest("MarksInput", p -> {
            String school = text(p.get("SchID"));
            List<Map<String, String>> students = students(store, school, text(p.get("ClassID")), text(p.get("SectionID")));
            List<?> typed = p.get("MarksLst") instanceof List ? (List<?>) p.get("MarksLst") : List.of();
            if (!typed.isEmpty() && (text(p.get("TermID")).isEmpty() || text(p.get("SubjectID")).isEmpty())) {
                return status("1", "Please select the subject and term.");
            }
            for (Object entry : typed) {
                Map<?, ?> mark = (Map<?, ?>) entry;
                for (String value : new String[]{text(mark.get("markObtainedTheory")), text(mark.get("markObtainedPractical"))}) {
                    if (!value.matches("\\d+(\\.\\d+)?")) {
                        return status("1", "Invalid marks: " + value);
                    }
                }
            }
            for (Object entry : typed) {
                Map<?, ?> mark = (Map<?, ?>) entry;
                String student = text(mark.get("UserID"));
                store.remove("marks", "SchID", school, "UserID", student, "SubjectID", text(p.get("SubjectID")), "TermID", text(p.get("TermID")));
                store.add("marks", Store.row("SchID", school, "UserID", student, "ClassID", text(p.get("ClassID")),
                        "SectionID", text(p.get("SectionID")), "SubjectID", text(p.get("SubjectID")), "TermID", text(p.get("TermID")),
                        "Th_Marks", text(mark.get("markObtainedTheory")), "Pr_Marks", text(mark.get("markObtainedPractical")),
                        "CreatedUserID", text(p.get("CreatedUserID"))));
            }
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> student : students) {
                Map<String, String> mark = store.first("marks", "SchID", school, "UserID", student.get("UserID"),
                        "SubjectID", text(p.get("SubjectID")), "TermID", text(p.get("TermID")));
                list.add(Store.row("UserID", student.get("UserID"), "Pr_Marks", mark == null ? "" : mark.get("Pr_Marks"),
                        "Th_Marks", mark == null ? "" : mark.get("Th_Marks"), "FullName", student.get("UserFullName"),
                        "RollNum", student.get("Roll_No")));
            }
            Map<String, Object> reply = status("0", typed.isEmpty() ? "Success" : "Marks saved.");
            reply.put("LstMarks", list);
            return reply;
        });

        server.rest("GetRefCodeDesc", p -> "TERM".equals(p.get("RefType")), p -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> term : store.where("terms", "SchID", text(p.get("SchID")))) {
                list.add(Store.row("RefCode", term.get("TermID"), "RefDesc", term.get("TermName")));
            }
            if (list.isEmpty()) {
                return status("1", "No term found.");
            }
            Map<String, Object> reply = status("0", "Success");
            reply.put("LstRefTable", list);
            return reply;
        });
    }

    /** One row of the class map, with the names of the class, section and subject. */
    private static Map<String, String> mapRow(Store store, String school, String classId, String sectionId, String subjectId) {
        Map<String, String> klass = store.first("classes", "SchID", school, "ClassID", classId);
        Map<String, String> section = store.first("sections", "SchID", school, "ClassID", classId, "SectionID", sectionId);
        Map<String, String> subject = store.first("subjects", "SchID", school, "ClassID", classId, "SubjectID", subjectId);
        return Store.row("SubjectName", subject.get("SubjectName"), "ClassName", klass.get("ClassName"),
                "SectionName", section.get("SectionName"), "ClassID", classId, "SectionID", sectionId, "SubjectID", subjectId);
    }

    /** The students of a class and section, by roll number; none when either is empty. */
    static List<Map<String, String>> students(Store store, String school, String classId, String sectionId) {
        if (isEmpty(classId) || isEmpty(sectionId)) {
            return new ArrayList<>();
        }
        List<Map<String, String>> found = store.where("users", "SchoolId", school, "UserType", "Student",
                "ClassID", classId, "sectionID", sectionId);
        found.sort((a, b) -> Integer.compare(roll(a), roll(b)));
        return found;
    }

    private static int roll(Map<String, String> student) {
        String roll = student.getOrDefault("Roll_No", "");
        return roll.matches("\\d+") ? Integer.parseInt(roll) : Integer.MAX_VALUE;
    }

    /** Keeps an uploaded image {AttachmentName, Attachfile (base64)} in memory; its URL. */
    private static String keep(SchoolServer server, String prefix, Map<?, ?> attachment) {
        String name = prefix + text(attachment.get("AttachmentName")).replaceAll("[^A-Za-z0-9._-]", "_");
        server.files.put(UPLOADS.substring(1) + name, Base64.getMimeDecoder().decode(text(attachment.get("Attachfile"))));
        return server.url() + UPLOADS + name;
    }


    private static List<String> urls(String joined) {
        return joined == null || joined.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(joined.split(",")));
    }

    private static String tagText(Element parent, String tag) {
        NodeList found = parent.getElementsByTagName(tag);
        return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim();
    }


    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String english(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    private static String nepali(LocalDate date) {
        return DateUtils.getNepaliDate(new quatatra.com.easyschool.Home_calendar.Date(date.getYear(), date.getMonthValue(),
                date.getDayOfMonth()));
    }
}
