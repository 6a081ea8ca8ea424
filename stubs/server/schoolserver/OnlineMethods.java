/*
 * Part of the school-server stand-in (stubs/): online classes (Zoom, Microsoft Team, Google Meet).
 * SOAP ZoomDetails (teacher list "R", create and status "T", student list "S"), SOAP
 * ZoomMeetingDetails (meeting log "U", teacher report "Y", admin report "A"), and the REST
 * attendance calls UpdateAttendance (a student joins) and TeacherAutoAttendence (a class is
 * activated: everyone not yet marked is marked absent).
 *
 * Tables owned here:
 * - meetings {SchID, RoomID (server id), UserID (teacher), MeetingType "Zoom"|"Microsoft Team"|"Google Meet",
 *   MeetingID, PassCode, URL, IsActive A|I (removed rows are deleted), ClassID, SectionID, SubjectID,
 *   CreatedDate "M/d/yyyy h:mm:ss AM" (as the app parses it with Date.parse)}.
 * - meetinglogs {SchID, LogID, RoomID, UserID (teacher), ClassID, SectionID, SubjectID (copied from the
 *   meeting), StartTime, EndTime "yyyy-MM-dd HH:mm:ss" (as the app sends them), Duration (whole minutes),
 *   EnglishDate "yyyy/MM/dd" (day of StartTime)}.
 * Attendance goes to the shared "attendance" table (SubjectID set: subject-wise rows).
 */
package schoolserver;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import quatatra.com.easyschool.Home_calendar.Date;
import quatatra.com.easyschool.Home_calendar.DateUtils;

import static schoolserver.SchoolServer.Reply;
import static schoolserver.SchoolServer.status;
import static schoolserver.SchoolServer.text;

class OnlineMethods {
    static final String[] MEETING_FIELDS = {"MeetingID", "PassCode", "URL", "RoomID", "CreatedDate", "IsActive",
            "ClassName", "SectionName", "SubjectName", "MeetingType", "subjectID", "SectionID", "classID"};
    static final String[] LOG_FIELDS = {"CreatedDate", "ClassID", "SectionID", "SubjectID", "StartTime", "EndTime",
            "Duration", "RoomID", "TeacherName", "ClassName", "SectionName", "SubjectName", "PresentTotal", "AbsentTotal"};
    static final DateTimeFormatter SENT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("M/d/yyyy h:mm:ss a", Locale.ENGLISH);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");

    static void register(SchoolServer server) {
        Store store = server.store;

        // A teacher's own meetings of one platform.
        server.soap("ZoomDetails", p -> "R".equals(p.get("IsTeacher")), p -> teacherList(store, p));
        // Create: the form that carries the meeting fields.
        server.soap("ZoomDetails", p -> "T".equals(p.get("IsTeacher")) && p.containsKey("MeetingType"), p -> {
            String sch = p.get("SchoolID");
            if (blank(p.get("ClassID")) || blank(p.get("SectionID")) || blank(p.get("SubjectID"))
                    || store.first("sections", "SchID", sch, "ClassID", p.get("ClassID"), "SectionID", p.get("SectionID")) == null
                    || store.first("subjects", "SchID", sch, "ClassID", p.get("ClassID"), "SubjectID", p.get("SubjectID")) == null) {
                return Reply.fail("Please select class, section and subject.");
            }
            store.add("meetings", Store.row("SchID", sch, "RoomID", store.newId(), "UserID", p.get("UserID"),
                    "MeetingType", p.get("MeetingType"), "MeetingID", p.get("MeetingID"), "PassCode", p.get("Password"),
                    "URL", p.get("URL"), "IsActive", "I".equals(p.get("IsActive")) ? "I" : "A",
                    "ClassID", p.get("ClassID"), "SectionID", p.get("SectionID"), "SubjectID", p.get("SubjectID"),
                    "CreatedDate", LocalDateTime.now().format(CREATED)));
            return teacherList(store, p);
        });
        // Status A/I or removal D of one of the teacher's meetings.
        server.soap("ZoomDetails", p -> "T".equals(p.get("IsTeacher")), p -> {
            Map<String, String> meeting = store.first("meetings", "SchID", p.get("SchoolID"), "RoomID", p.get("RoomID"),
                    "UserID", p.get("UserID"));
            String status = p.get("IsActive");
            if (meeting == null) {
                return Reply.fail("Meeting not found.");
            }
            if ("D".equals(status)) {
                store.remove("meetings", "SchID", p.get("SchoolID"), "RoomID", p.get("RoomID"));
            } else if ("A".equals(status) || "I".equals(status)) {
                meeting.put("IsActive", status);
            } else {
                return Reply.fail("Invalid status.");
            }
            return Reply.ok(Store.row());
        });
        // A student's classes: the active meetings of the class and section.
        server.soap("ZoomDetails", p -> "S".equals(p.get("IsTeacher")), p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> m : store.where("meetings", "SchID", p.get("SchoolID"), "ClassID", p.get("ClassID"),
                    "SectionID", p.get("SectionID"), "IsActive", "A")) {
                rows.add(meetingRow(store, m));
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });

        // The log of a Zoom meeting the teacher has left.
        server.soap("ZoomMeetingDetails", p -> "U".equals(p.get("isReport")), p -> {
            Map<String, String> meeting = store.first("meetings", "SchID", p.get("SchoolID"), "RoomID", p.get("RoomID"));
            LocalDateTime start;
            LocalDateTime end;
            try {
                start = LocalDateTime.parse(p.get("StartTime"), SENT);
                end = LocalDateTime.parse(p.get("EndTime"), SENT);
            } catch (DateTimeParseException | NullPointerException e) {
                return Reply.fail("Invalid start or end time.");
            }
            if (meeting == null) {
                return Reply.fail("Meeting not found.");
            }
            store.add("meetinglogs", Store.row("SchID", p.get("SchoolID"), "LogID", store.newId(), "RoomID", p.get("RoomID"),
                    "UserID", p.get("UserID"), "ClassID", meeting.get("ClassID"), "SectionID", meeting.get("SectionID"),
                    "SubjectID", meeting.get("SubjectID"), "StartTime", p.get("StartTime"), "EndTime", p.get("EndTime"),
                    "Duration", String.valueOf(Duration.between(start, end).toMinutes()), "EnglishDate", start.format(DAY)));
            return Reply.ok(Store.row());
        });
        // The teacher's logs of one class, section and subject.
        server.soap("ZoomMeetingDetails", p -> "Y".equals(p.get("isReport")), p ->
                logList(store, store.where("meetinglogs", "SchID", p.get("SchoolID"), "UserID", p.get("UserID"),
                        "ClassID", p.get("classID"), "SectionID", p.get("SectionID"), "SubjectID", p.get("SubjectID"))));
        // The admin's report: every teacher's logs of one class and section.
        server.soap("ZoomMeetingDetails", p -> "A".equals(p.get("isReport")), p ->
                logList(store, store.where("meetinglogs", "SchID", p.get("SchoolID"),
                        "ClassID", p.get("classID"), "SectionID", p.get("SectionID"))));

        // A student joins: present for the subject today, when the class has that subject's meeting active.
        server.rest("UpdateAttendance", p -> {
            Map<String, String> student = store.first("users", "SchoolId", text(p.get("SchID")), "UserID", text(p.get("UserID")),
                    "UserType", "Student");
            if (student == null) {
                return status("1", "Student not found.");
            }
            Map<String, String> meeting = store.first("meetings", "SchID", text(p.get("SchID")), "ClassID", student.get("ClassID"),
                    "SectionID", student.get("sectionID"), "SubjectID", text(p.get("SubjectID")), "IsActive", "A");
            if (meeting == null) {
                return status("1", "The class has not started.");
            }
            String today = LocalDate.now().format(DAY);
            Map<String, String> row = store.first("attendance", "SchID", text(p.get("SchID")), "UserID", student.get("UserID"),
                    "SubjectID", text(p.get("SubjectID")), "EnglishDate", today);
            if (row == null) {
                store.add("attendance", Store.row("SchID", text(p.get("SchID")), "UserID", student.get("UserID"),
                        "ClassID", student.get("ClassID"), "SectionID", student.get("sectionID"), "SubjectID", text(p.get("SubjectID")),
                        "NepaliDate", DateUtils.getNepaliDate(new Date(java.util.Calendar.getInstance())),
                        "EnglishDate", today, "atten", "P", "CreatedUserID", meeting.get("UserID")));
            } else {
                row.put("atten", "P");
            }
            return status("0", "Attendance updated.");
        });
        // A class is activated with auto attendance: the students not yet marked that day are absent.
        server.rest("TeacherAutoAttendence", p -> {
            List<Map<String, String>> students = store.where("users", "SchoolId", text(p.get("SchID")), "UserType", "Student",
                    "ClassID", text(p.get("classID")), "sectionID", text(p.get("sectionID")));
            if (students.isEmpty() || blank(text(p.get("subjectID"))) || blank(text(p.get("EngDate")))) {
                return status("1", "No students found.");
            }
            for (Map<String, String> s : students) {
                if (store.first("attendance", "SchID", text(p.get("SchID")), "UserID", s.get("UserID"),
                        "SubjectID", text(p.get("subjectID")), "EnglishDate", text(p.get("EngDate"))) == null) {
                    store.add("attendance", Store.row("SchID", text(p.get("SchID")), "UserID", s.get("UserID"),
                            "ClassID", text(p.get("classID")), "SectionID", text(p.get("sectionID")), "SubjectID", text(p.get("subjectID")),
                            "NepaliDate", text(p.get("NepaliDate")), "EnglishDate", text(p.get("EngDate")), "atten", "A",
                            "CreatedUserID", text(p.get("CreatedUserID"))));
                }
            }
            return status("0", "Attendance created.");
        });
    }

    static Reply teacherList(Store store, Map<String, String> p) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> m : store.where("meetings", "SchID", p.get("SchoolID"), "UserID", p.get("UserID"),
                "MeetingType", p.get("MeetingType"))) {
            rows.add(meetingRow(store, m));
        }
        return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
    }

    static Map<String, String> meetingRow(Store store, Map<String, String> m) {
        Map<String, String> row = Store.pick(m, MEETING_FIELDS);
        row.put("ClassName", name(store, "classes", "ClassName", m.get("SchID"), "ClassID", m.get("ClassID")));
        row.put("SectionName", name(store, "sections", "SectionName", m.get("SchID"), "ClassID", m.get("ClassID"),
                "SectionID", m.get("SectionID")));
        row.put("SubjectName", name(store, "subjects", "SubjectName", m.get("SchID"), "ClassID", m.get("ClassID"),
                "SubjectID", m.get("SubjectID")));
        row.put("subjectID", m.get("SubjectID"));
        row.put("classID", m.get("ClassID"));
        return row;
    }

    /** Log rows with names, times as "yyyy-MM-ddTHH:mm:ss", and the subject's present/absent count of that day. */
    static Reply logList(Store store, List<Map<String, String>> logs) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> log : logs) {
            String sch = log.get("SchID");
            Map<String, String> teacher = store.first("users", "SchoolId", sch, "UserID", log.get("UserID"));
            int total = store.where("users", "SchoolId", sch, "UserType", "Student", "ClassID", log.get("ClassID"),
                    "sectionID", log.get("SectionID")).size();
            int present = store.where("attendance", "SchID", sch, "ClassID", log.get("ClassID"), "SectionID",
                    log.get("SectionID"), "SubjectID", log.get("SubjectID"), "EnglishDate", log.get("EnglishDate"),
                    "atten", "P").size();
            Map<String, String> row = Store.pick(log, LOG_FIELDS);
            row.put("CreatedDate", LocalDateTime.parse(log.get("StartTime"), SENT).format(CREATED));
            row.put("StartTime", log.get("StartTime").replace(' ', 'T'));
            row.put("EndTime", log.get("EndTime").replace(' ', 'T'));
            row.put("TeacherName", teacher == null ? "" : teacher.get("UserFullName"));
            row.put("ClassName", name(store, "classes", "ClassName", sch, "ClassID", log.get("ClassID")));
            row.put("SectionName", name(store, "sections", "SectionName", sch, "ClassID", log.get("ClassID"),
                    "SectionID", log.get("SectionID")));
            row.put("SubjectName", name(store, "subjects", "SubjectName", sch, "ClassID", log.get("ClassID"),
                    "SubjectID", log.get("SubjectID")));
            row.put("PresentTotal", String.valueOf(present));
            row.put("AbsentTotal", String.valueOf(Math.max(0, total - present)));
            rows.add(row);
        }
        return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
    }

    static String name(Store store, String table, String field, String sch, String... fieldValues) {
        String[] match = new String[fieldValues.length + 2];
        match[0] = "SchID";
        match[1] = sch;
        System.arraycopy(fieldValues, 0, match, 2, fieldValues.length);
        Map<String, String> row = store.first(table, match);
        return row == null ? "" : row.get(field);
    }



    static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || "null".equals(s);
    }
}
