package quatatra.com.easyschool.Home_calendar;

/**
 * Nepali names and digits for the calendar screens: Devanagari digits both ways, the Bikram Sambat
 * month names in Nepali and in Roman letters, and the short weekday names.
 */
public class NepaliTranslator {
    private static final char[] DIGITS = {'०', '१', '२', '३', '४', '५', '६', '७', '८', '९'};
    private static final String[] MONTHS = {"बैशाख", "जेठ", "असार", "साउन", "भदौ", "असोज", "कार्तिक", "मंसिर", "पुस", "माघ", "फागुन", "चैत"};
    private static final String[] ENGLISH_MONTHS = {"Baishakh", "Jestha", "Asar", "Sharawan", "Bhadra", "Aswin", "Kartik", "Magshir", "Poush", "Magh", "Falgun", "Chaitra"};
    private static final String[] SHORT_DAYS = {"आइत", "सोम", "मंगल", "बुध", "बिही", "शुक्र", "शनि"};

    /** "2080" becomes "२०८०"; other characters stay. */
    public static String getNumber(String number) {
        StringBuilder nepali = new StringBuilder();
        for (char c : number.toCharArray()) {
            nepali.append(c >= '0' && c <= '9' ? DIGITS[c - '0'] : c);
        }
        return nepali.toString();
    }

    /** "२०८०" becomes "2080"; other characters, ASCII digits among them, stay. */
    public static String getEnglishNumber(String number) {
        StringBuilder english = new StringBuilder();
        for (char c : number.toCharArray()) {
            english.append(c >= DIGITS[0] && c <= DIGITS[9] ? (char) ('0' + (c - DIGITS[0])) : c);
        }
        return english.toString();
    }

    /** Nepali name of the 1-based Bikram Sambat month. */
    public static String getMonth(int month) {
        return MONTHS[month - 1];
    }

    /** Roman-letter name of the 1-based Bikram Sambat month. */
    public static String getenglishmonth(int month) {
        return ENGLISH_MONTHS[month - 1];
    }

    /** Short weekday name, 0 for Sunday. */
    public static String getShortDay(int day) {
        return SHORT_DAYS[day];
    }
}
