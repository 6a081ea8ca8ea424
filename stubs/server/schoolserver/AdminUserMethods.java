/*
 * Part of the school-server stand-in (stubs/): the admin's user directory and the student report
 * card. SectionAndUserList for the user categories (STAFF, with counts of the stored users), the
 * admin and teacher lists, and the sections and subjects of a class; GetRefCodeDesc for the
 * classes (with the counts of their students) and the exam terms; MarkSheet, computed from the
 * "marks" table and the full and pass marks of the "fullmarks" table (adminusers.json).
 */
package schoolserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static schoolserver.SchoolServer.Reply;

class AdminUserMethods {
    static final Set<String> LIST_TYPES = Set.of("STAFF", "ADMIN", "TEACHER", "SECTION", "SUBJECT");
    static final String[] CATEGORIES = {"Admin", "Student", "Teacher"};

    static void register(SchoolServer server) {
        Store store = server.store;
        server.soap("SectionAndUserList", p -> LIST_TYPES.contains(p.get("RefType")), p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            String school = p.get("SchID");
            switch (p.get("RefType")) {
                case "STAFF":
                    if (store.first("schools", "SchoolId", school) == null) {
                        return Reply.fail("Invalid School ID");
                    }
                    for (String type : CATEGORIES) {
                        int count = store.where("users", "SchoolId", school, "UserType", type).size();
                        rows.add(Store.row("RefCode", String.valueOf(count), "RefDesc", type, "RefType", "STAFF"));
                    }
                    break;
                case "ADMIN":
                case "TEACHER":
                    String type = p.get("RefType").equals("ADMIN") ? "Admin" : "Teacher";
                    for (Map<String, String> user : store.where("users", "SchoolId", school, "UserType", type)) {
                        rows.add(Store.row("RefCode", user.get("UserID"),
                                "RefDesc", user.get("UserName") + "|" + user.get("UserFullName"),
                                "RefType", type + "|" + user.getOrDefault("UserImg", ""),
                                "MobileNum", user.get("PhoneNum")));
                    }
                    break;
                case "SECTION":
                    for (Map<String, String> section : store.where("sections", "SchID", school, "ClassID", orNone(p.get("ClassId")))) {
                        rows.add(Store.row("RefCode", section.get("SectionID"), "RefDesc", section.get("SectionName")));
                    }
                    break;
                default:
                    for (Map<String, String> subject : store.where("subjects", "SchID", school, "ClassID", orNone(p.get("ClassId")))) {
                        rows.add(Store.row("RefCode", subject.get("SubjectID"), "RefDesc", subject.get("SubjectName")));
                    }
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });
        server.soap("GetRefCodeDesc", p -> "CLASS".equals(p.get("RefType")) || "TERM".equals(p.get("RefType")), p -> {
            List<Map<String, String>> rows = new ArrayList<>();
            if (p.get("RefType").equals("TERM")) {
                for (Map<String, String> term : store.where("terms", "SchID", p.get("SchID"))) {
                    rows.add(Store.row("RefCode", term.get("TermID"), "RefDesc", term.get("TermName")));
                }
            }
            for (Map<String, String> c : p.get("RefType").equals("CLASS") ? store.where("classes", "SchID", p.get("SchID")) : List.<Map<String, String>>of()) {
                List<Map<String, String>> students = store.where("users", "SchoolId", p.get("SchID"),
                        "UserType", "Student", "ClassID", c.get("ClassID"));
                int boys = 0;
                int girls = 0;
                for (Map<String, String> student : students) {
                    boys += "Male".equals(student.get("UserGender")) ? 1 : 0;
                    girls += "Female".equals(student.get("UserGender")) ? 1 : 0;
                }
                rows.add(Store.row("RefCode", c.get("ClassID"), "RefDesc", c.get("ClassName"),
                        "Total", String.valueOf(students.size()), "BoyTotal", String.valueOf(boys),
                        "GirlTotal", String.valueOf(girls)));
            }
            return rows.isEmpty() ? Reply.fail("No Data Found") : Reply.ok(rows);
        });
        server.soap("MarkSheet", p -> markSheet(store, p));
    }

    /** A null request value matches no row (Store.where would take it for "any"). */
    private static String orNone(String value) {
        return value == null ? "\u0000" : value;
    }

    /**
     * One row per subject the student has marks in for the term, with the marks, grades and the
     * summary of the whole sheet (totals, percentage, GPA, division, result, position in the
     * section, attendance and a remark) repeated on every row.
     */
    static Reply markSheet(Store store, Map<String, String> p) {
        String school = p.get("SchID");
        Map<String, String> user = store.first("users", "SchoolId", school, "UserName", orNone(p.get("UserName")));
        Map<String, String> c = store.first("classes", "SchID", school, "ClassName", orNone(p.get("ClassName")));
        Map<String, String> section = c == null ? null
                : store.first("sections", "SchID", school, "ClassID", c.get("ClassID"), "SectionName", orNone(p.get("SectionName")));
        if (user == null || section == null) {
            return Reply.fail("No Data Found");
        }
        String term = orNone(p.get("Terminal"));
        List<Map<String, String>> marks = store.where("marks", "SchID", school, "UserID", user.get("UserID"),
                "ClassID", section.get("ClassID"), "SectionID", section.get("SectionID"), "TermID", term);
        if (marks.isEmpty()) {
            return Reply.fail("No Data Found");
        }
        // Position: 1 + the students of the section whose total for the term is higher.
        Map<String, Double> totals = new HashMap<>();
        for (Map<String, String> mark : store.where("marks", "SchID", school, "ClassID", section.get("ClassID"),
                "SectionID", section.get("SectionID"), "TermID", term)) {
            totals.merge(mark.get("UserID"), number(mark.get("Th_Marks")) + number(mark.get("Pr_Marks")), Double::sum);
        }
        double total = totals.get(user.get("UserID"));
        int position = 1;
        for (double other : totals.values()) {
            position += other > total ? 1 : 0;
        }
        double full = 0;
        double credits = 0;
        double points = 0;
        boolean passed = true;
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> mark : marks) {
            Map<String, String> scheme = store.first("fullmarks", "SchID", school, "ClassID", mark.get("ClassID"),
                    "SubjectID", mark.get("SubjectID"));
            Map<String, String> subject = store.first("subjects", "SchID", school, "ClassID", mark.get("ClassID"),
                    "SubjectID", mark.get("SubjectID"));
            double thFull = number(scheme == null ? "100" : scheme.get("Th_Full"));
            double prFull = number(scheme == null ? "0" : scheme.get("Pr_Full"));
            double th = number(mark.get("Th_Marks"));
            double pr = number(mark.get("Pr_Marks"));
            double credit = number(scheme == null ? "4" : scheme.get("Credit_Hr"));
            double pass = number(scheme == null ? "40" : scheme.get("PassMark"));
            double point = gradePoint((th + pr) * 100 / (thFull + prFull));
            full += thFull + prFull;
            credits += credit;
            points += point * credit;
            passed &= th + pr >= pass;
            rows.add(Store.row("SubjectName", subject == null ? mark.get("SubjectID") : subject.get("SubjectName"),
                    "FullMark", plain(thFull + prFull), "PassMark", plain(pass),
                    "Mark_Obtained_Th", plain(th), "Mark_Obtained_Pr", plain(pr), "Total", plain(th + pr),
                    "Credit_Hr", plain(credit), "Grade_Th", grade(th * 100 / thFull),
                    "Grade_Pr", prFull == 0 ? "" : grade(pr * 100 / prFull),
                    "TotalGrade", grade((th + pr) * 100 / (thFull + prFull)), "Gradepoing", plain(point)));
        }
        double percent = total * 100 / full;
        int present = store.where("attendance", "SchID", school, "UserID", user.get("UserID"), "SubjectID", "", "atten", "P").size();
        int days = store.where("attendance", "SchID", school, "UserID", user.get("UserID"), "SubjectID", "").size();
        String gpa = String.format(Locale.US, "%.2f", points / credits);
        for (Map<String, String> row : rows) {
            row.put("Mark_Obtained_Grand_Total", plain(total));
            row.put("Total_GPA", gpa);
            row.put("Total_AG", gpa);
            row.put("Percentage", String.format(Locale.US, "%.2f", percent));
            row.put("Division", !passed ? "" : percent >= 80 ? "Distinction" : percent >= 60 ? "First"
                    : percent >= 45 ? "Second" : percent >= 32 ? "Third" : "");
            row.put("Results", passed ? "Pass" : "Fail");
            row.put("Position", String.valueOf(position));
            row.put("Attendance", present + "/" + days);
            row.put("Remarks", !passed ? "Needs improvement" : percent >= 80 ? "Outstanding"
                    : percent >= 60 ? "Very good" : percent >= 45 ? "Good" : "Satisfactory");
        }
        return Reply.ok(rows);
    }

    /** The letter grade of a percentage (Nepal's letter grading). */
    static String grade(double percent) {
        String[] grades = {"A+", "A", "B+", "B", "C+", "C", "D+", "D"};
        for (int i = 0; i < grades.length; i++) {
            if (percent >= 90 - 10 * i) {
                return grades[i];
            }
        }
        return "E";
    }

    static double gradePoint(double percent) {
        for (int i = 0; i < 8; i++) {
            if (percent >= 90 - 10 * i) {
                return 4.0 - 0.4 * i;
            }
        }
        return 0.8;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** 72.0 as "72", 3.6 as "3.6". */
    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
    }
}
