/*
 * Part of the school-server stand-in (stubs/): the student's own screens. The account ledger
 * ("accounts": SchID, UserName, NepaliDate, Particulars, Debit, Credit), the class-wise attendance
 * calendar, the monthly and the subject-wise attendance (from "attendance"), the appreciations
 * received, the assignments of the student's class with the student's own status, and the
 * student's submissions ("submissions"). Attachments the app uploads are kept in memory (server.files,
 * by the path their URL names under /files/); nothing is written to the data folder.
 */
package schoolserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static schoolserver.SchoolServer.Reply;
import static schoolserver.SchoolServer.status;
import static schoolserver.SchoolServer.text;

class StudentMethods {
    static final String[] MONTHS = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};

    static void register(SchoolServer server) {
        Store store = server.store;

        // The ledger of one student (the student's own screen and the admin's student account).
        server.soap("GetAccountDetails", p -> {
            if (store.first("users", "SchoolId", p.get("SchID"), "UserName", p.get("UserName")) == null) {
                return Reply.fail("Technical Error:");
            }
            return Reply.ok(Store.pick(store.where("accounts", "SchID", p.get("SchID"), "UserName", p.get("UserName")),
                    "NepaliDate", "Particulars", "Debit", "Credit"));
        });

        // A student's class-wise days (the teacher's form, with AttendanceReport "T", is not this one);
        // with MonthID only those of that English month.
        server.soap("Attendance", p -> !"T".equals(p.get("AttendanceReport")), p -> {
            Map<String, String> user = store.first("users", "SchoolId", p.get("SchID"), "UserName", p.get("UserName"));
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : classDays(store, p.get("SchID"), user)) {
                String month = p.get("MonthID");
                if (month == null || month.isEmpty() || Integer.parseInt(month) == englishMonth(row)) {
                    rows.add(row);
                }
            }
            return rows.isEmpty() ? Reply.fail("No data Found") : Reply.ok(Store.pick(rows, "NepaliDate", "atten"));
        });

        // Days present and absent per English month, counted from the class-wise days.
        server.soap("GetMonthlyAttendence", p -> {
            Map<String, String> user = store.first("users", "SchoolId", p.get("SchID"), "UserID", p.get("UserID"));
            Map<String, int[]> months = new TreeMap<>();
            for (Map<String, String> row : classDays(store, p.get("SchID"), user)) {
                int[] count = months.computeIfAbsent(row.get("EnglishDate").substring(0, 7), m -> new int[2]);
                count["P".equals(row.get("atten")) ? 0 : 1]++;
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map.Entry<String, int[]> month : months.entrySet()) {
                int present = month.getValue()[0];
                int absent = month.getValue()[1];
                rows.add(Store.row("MonthName", MONTHS[Integer.parseInt(month.getKey().substring(5, 7)) - 1],
                        "DaysPresent", String.valueOf(present), "DaysAbsent", String.valueOf(absent),
                        "percentage", Math.round(present * 100.0 / (present + absent)) + "%"));
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });

        // The appreciations a student received, newest first (the teacher's insert has flag "i").
        server.soap("AppreciationList", p -> !"i".equals(p.get("flag")), p -> {
            List<Map<String, String>> rows = store.where("appreciations", "SchID", p.get("SchID"), "UserID", p.get("UserID"));
            rows.sort((a, b) -> b.get("NepaliDate").compareTo(a.get("NepaliDate")));
            return rows.isEmpty() ? Reply.fail("No Appreciation found for the student")
                    : Reply.ok(Store.pick(rows, "AppreciationTitle", "AppreciationDetail"));
        });

        // The older assignment list: those of a class and section, by name.
        server.soap("Assignment", p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : store.where("assignments", "SchID", p.get("SchID"),
                    "ClassName", p.get("className"), "SectionName", p.get("SectionName"))) {
                Map<String, String> picked = Store.pick(row, "NepaliDate", "DeadLineDate", "AssignmentTitle",
                        "AssignmentDetail", "AssignmentImg");
                picked.put("AssignmentSubject", row.get("SubjectName"));
                rows.add(picked);
            }
            return rows.isEmpty() ? Reply.fail("No Assignment.") : Reply.ok(rows);
        });

        // The assignments of the student's class and section, each with the student's status.
        server.rest("GetAssignment", p -> "S".equals(p.get("flag")), p -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, String> row : store.where("assignments", "SchID", text(p.get("SchID")),
                    "ClassName", text(p.get("className")), "SectionName", text(p.get("SectionName")))) {
                Map<String, String> submitted = store.first("submissions", "SchID", row.get("SchID"),
                        "AssignmentID", row.get("AssignmentID"), "UserID", text(p.get("UserID")));
                Map<String, Object> item = new LinkedHashMap<>(Store.pick(row, "NepaliDate", "DeadLineDate",
                        "AssignmentTitle", "SubjectName", "Link", "Points", "IsReqSubmission"));
                item.put("assignmentID", row.get("AssignmentID"));
                item.put("Status", submitted == null ? "NOT SUBMITTED" : submitted.get("Status"));
                item.put("AssignmentImg", urls(row.get("AssignmentImg")));
                list.add(item);
            }
            return list.isEmpty() ? status("1", "No Data Found") : with(status("0", "Success"), "LstAssignment", list);
        });

        // A student's submission of an assignment (the teacher names it by AssignmentSubmitID).
        server.rest("GetSubmittedAssign", p -> {
            String id = text(p.get("AssignmentSubmitID"));
            Map<String, String> row = id.isEmpty()
                    ? store.first("submissions", "SchID", text(p.get("SchID")), "AssignmentID", text(p.get("AssignmentID")),
                            "UserID", text(p.get("UserID")))
                    : store.first("submissions", "SchID", text(p.get("SchID")), "AssignmentSubmitID", id);
            if (row == null) {
                return status("1", "No Data Found");
            }
            Map<String, Object> item = new LinkedHashMap<>(Store.pick(row, "AssignmentSubmitID", "AssignmentID",
                    "UserID", "SubmissionDate", "Comment", "Points", "Status"));
            item.put("SubmissionImg", urls(row.get("SubmissionImg")));
            return with(status("0", "Success"), "LstAssignmentSubmit", List.of(item));
        });

        // Stores (or, after a redo, replaces) the student's submission with its attachments.
        server.rest("StudentAssignmentSubmit", p -> {
            String school = text(p.get("SchID"));
            String student = text(p.get("UserID"));
            Map<String, String> assignment = store.first("assignments", "SchID", school,
                    "AssignmentID", text(p.get("AssignmentID")), "ClassID", text(p.get("ClassID")), "SectionID", text(p.get("SectionID")));
            if (assignment == null || store.first("users", "SchoolId", school, "UserID", student) == null) {
                return status("1", "Assignment not found.");
            }
            Object attachments = p.get("Attachments");
            if (text(p.get("Comment")).trim().isEmpty() && !(attachments instanceof List)) {
                return status("1", "Nothing to submit.");
            }
            Map<String, String> row = store.first("submissions", "SchID", school,
                    "AssignmentID", assignment.get("AssignmentID"), "UserID", student);
            if (row == null) {
                row = store.add("submissions", Store.row("SchID", school, "AssignmentSubmitID", store.newId(),
                        "AssignmentID", assignment.get("AssignmentID"), "UserID", student, "Points", "-1"));
            }
            List<String> images = new ArrayList<>();
            if (attachments instanceof List) {
                for (Object file : (List<?>) attachments) {
                    Map<?, ?> attachment = (Map<?, ?>) file;
                    String path = "files/uploads/" + row.get("AssignmentSubmitID") + "-" + (images.size() + 1) + "-"
                            + String.valueOf(attachment.get("AttachmentName")).replaceAll("[^A-Za-z0-9._-]", "_");
                    server.files.put(path, Base64.getMimeDecoder().decode(String.valueOf(attachment.get("Attachfile"))));
                    images.add(server.url() + "/" + path);
                }
            }
            row.put("Comment", text(p.get("Comment")));
            row.put("SubmissionDate", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
            row.put("Status", "SUBMITTED");
            row.put("SubmissionImg", String.join(",", images));
            return status("0", "Assignment submitted.");
        });

        // One student's subject-wise attendance of a day (EngDate "yyyy-MM-dd").
        server.rest("TeacherAttendenceReport", p -> {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> row : store.where("attendance", "SchID", text(p.get("SchID")), "UserID", text(p.get("userID")),
                    "ClassID", text(p.get("classID")), "SectionID", text(p.get("sectionID")),
                    "EnglishDate", text(p.get("EngDate")).replace('-', '/'))) {
                if (!row.get("SubjectID").isEmpty()) {
                    Map<String, String> subject = store.first("subjects", "SchID", row.get("SchID"),
                            "ClassID", row.get("ClassID"), "SubjectID", row.get("SubjectID"));
                    list.add(Store.row("SubjectName", subject == null ? "" : subject.get("SubjectName"), "atten", row.get("atten")));
                }
            }
            return list.isEmpty() ? status("1", "No Data Found") : with(status("0", "Success"), "LstAttendance", list);
        });
    }

    /** The student's class-wise attendance rows (no subject), by date. */
    static List<Map<String, String>> classDays(Store store, String school, Map<String, String> user) {
        List<Map<String, String>> rows = new ArrayList<>();
        if (user != null) {
            for (Map<String, String> row : store.where("attendance", "SchID", school, "UserID", user.get("UserID"))) {
                if (row.getOrDefault("SubjectID", "").isEmpty()) {
                    rows.add(row);
                }
            }
        }
        rows.sort((a, b) -> a.get("NepaliDate").compareTo(b.get("NepaliDate")));
        return rows;
    }

    static int englishMonth(Map<String, String> row) {
        return Integer.parseInt(row.get("EnglishDate").substring(5, 7));
    }


    /** Comma-joined URLs as a list (empty text: an empty list). */
    static List<String> urls(String joined) {
        List<String> list = new ArrayList<>();
        for (String url : joined == null ? new String[0] : joined.split(",")) {
            if (!url.trim().isEmpty()) {
                list.add(url.trim());
            }
        }
        return list;
    }


    static Map<String, Object> with(Map<String, Object> reply, String key, Object value) {
        reply.put(key, value);
        return reply;
    }
}
