/*
 * Part of the school-server stand-in (stubs/): the student screens hosted in tabs. Class routine
 * (Routine type R) and exam routine (type E) from "routines"; leave notes (LeaveRequest, sent and
 * listed) in "leavenotes"; suggestions (SchoolSuggetion, sent and listed) in "suggestions" with their
 * topics (GetRefCodeDesc RefType "suggestion") in "suggestiontopics"; the school's downloadable files
 * (GalleryImage album "0") in "downloads" {SchID, ClassID ("" = the whole school), ImageName,
 * ImageSource}; the report-card list (REST GetMarkSheet): one sheet for each term in which the
 * student has marks ("marks", "terms").
 */
package schoolserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static schoolserver.SchoolServer.Reply;

class TabsMethods {
    static final String[] ROUTINE_FIELDS = {"WeekDay", "period", "SubjectName", "SubjectTeacher", "StartTime", "EndTime",
            "ClassName", "SectionName"};
    static final String[] EXAM_FIELDS = {"WeekDay", "ExmtermName", "SubjectName", "StartTime", "EndTime", "ExmRoom",
            "ExmDate", "ExmShift"};
    static final String[] LEAVE_FIELDS = {"LeaveTitle", "LeaveDescription", "leaveFrom", "LeaveTo", "LeaveStatus"};
    static final String[] SUGGESTION_FIELDS = {"SuggestionTitle", "SuggestionDetail"};

    static void register(SchoolServer server) {
        Store store = server.store;
        // A class and section's week, or with WeekDay one day of it (the admin's day tabs, which
        // also send TermID).
        server.soap("Routine", p -> "R".equals(p.get("RoutineType")), p -> {
            List<Map<String, String>> rows = store.where("routines", "SchID", p.get("SchID"), "RoutineType", "R",
                    "ClassName", p.get("ClassName"), "SectionName", p.get("SectionName"), "WeekDay", p.get("WeekDay"),
                    "TermID", p.get("TermID"));
            return rows.isEmpty() ? Reply.fail("Routine for a day not found.") : Reply.ok(Store.pick(rows, ROUTINE_FIELDS));
        });
        // A class's exams, of every term or with TermID of one.
        server.soap("Routine", p -> "E".equals(p.get("RoutineType")), p -> {
            List<Map<String, String>> rows = store.where("routines", "SchID", p.get("SchID"), "RoutineType", "E",
                    "ClassName", p.get("ClassName"), "TermID", p.get("TermID"));
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(Store.pick(rows, EXAM_FIELDS));
        });

        server.soap("LeaveRequest", p -> "i".equals(p.get("LeaveReport")), p -> {
            Map<String, String> user = store.first("users", "SchoolId", p.get("SchID"), "UserName", p.get("UserName"));
            if (user == null) {
                return Reply.fail("User not found");
            }
            store.add("leavenotes", Store.row("SchID", p.get("SchID"), "UserName", p.get("UserName"),
                    "UserType", user.get("UserType"), "LeaveTitle", p.get("LeaveTitle"),
                    "LeaveDescription", p.get("LeaveDescription"), "leaveFrom", p.get("LeaveFrom"), "LeaveTo", p.get("LeaveTo"),
                    "LeaveStatus", "Pending", "EnglishDate", today()));
            return Reply.ok(Store.pick(store.where("leavenotes", "SchID", p.get("SchID"), "UserName", p.get("UserName")), LEAVE_FIELDS));
        });
        // The user's own notes (also the admin's list of one user's notes, sent without UserType).
        server.soap("LeaveRequest", p -> !"i".equals(p.get("LeaveReport")), p ->
                Reply.ok(Store.pick(store.where("leavenotes", "SchID", p.get("SchID"), "UserName", p.get("UserName")), LEAVE_FIELDS)));

        server.soap("GetRefCodeDesc", p -> "suggestion".equals(p.get("RefType")), p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> topic : store.where("suggestiontopics", "SchID", p.get("SchID"))) {
                rows.add(Store.row("RefCode", topic.get("RefCode"), "RefDesc", topic.get("RefDesc"), "RefType", "suggestion"));
            }
            return Reply.ok(rows);
        });
        server.soap("SchoolSuggetion", p -> "i".equals(p.get("SuggestionReport")), p -> {
            Map<String, String> topic = store.first("suggestiontopics", "SchID", p.get("SchID"),
                    "RefCode", String.valueOf(p.get("SuggestionHeaderID")));
            if (topic == null) {
                return Reply.fail("Please choose a topic for the suggestion");
            }
            store.add("suggestions", Store.row("SchID", p.get("SchID"), "UserName", p.get("UserName"),
                    "SuggestionHeaderID", topic.get("RefCode"), "SuggestionTitle", topic.get("RefDesc"),
                    "SuggestionDetail", p.get("SuggestionDetail"), "EnglishDate", today()));
            return Reply.ok(Store.pick(store.where("suggestions", "SchID", p.get("SchID"), "UserName", p.get("UserName")), SUGGESTION_FIELDS));
        });
        // The user's own suggestions (also the admin's list of one user's suggestions).
        server.soap("SchoolSuggetion", p -> !"i".equals(p.get("SuggestionReport")), p ->
                Reply.ok(Store.pick(store.where("suggestions", "SchID", p.get("SchID"), "UserName", p.get("UserName")), SUGGESTION_FIELDS)));

        // A student (classID) gets the files for the whole school and for their class; staff
        // (UserID, DelFlag "T") get all the school's files.
        server.soap("GalleryImage", p -> "0".equals(p.get("AlbumID")), p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> file : store.where("downloads", "SchID", p.get("SchID"))) {
                if (!p.containsKey("classID") || file.getOrDefault("ClassID", "").isEmpty() || file.get("ClassID").equals(p.get("classID"))) {
                    rows.add(file);
                }
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(Store.pick(rows, "ImageName", "ImageSource"));
        });

        // MarkSheetType "M" (mark sheet) or "G" (grade sheet) of each term in which the student has marks.
        server.rest("GetMarkSheet", p -> {
            Set<String> termIds = new LinkedHashSet<>();
            for (Map<String, String> mark : store.where("marks", "SchID", (String) p.get("SchID"), "UserID", (String) p.get("UserID"))) {
                termIds.add(mark.get("TermID"));
            }
            List<Map<String, String>> sheets = new ArrayList<>();
            for (String termId : termIds) {
                Map<String, String> term = store.first("terms", "SchID", (String) p.get("SchID"), "TermID", termId);
                sheets.add(Store.row("TermName", term == null ? termId : term.get("TermName"),
                        "MarkShetURL", server.url() + "/files/sheet.pdf?MarkSheetType=" + p.get("MarkSheetType")
                                + "&UserID=" + p.get("UserID") + "&TermID=" + termId));
            }
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("STATUS_CODE", sheets.isEmpty() ? "1" : "0");
            reply.put("MESSAGE", sheets.isEmpty() ? "No Data Found" : "Success");
            reply.put("lstMarksheet", sheets);
            return reply;
        });
    }

    /** Today's English date, "yyyy/MM/dd". */
    static String today() {
        return LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }
}
