package quatatra.com.easyschool.Adapter.Staff;

/**
 * One staff member as stored in staff_tb: name, faculty, phone number, photo address and category.
 * Every field is a String and stays null until set.
 */
public class PojoOfJsonArray {
    private String name;
    private String faculty;
    private String number;
    private String image;
    private String category;

    public PojoOfJsonArray() {
    }

    public PojoOfJsonArray(String name, String faculty, String number, String image, String category) {
        this.name = name;
        this.faculty = faculty;
        this.number = number;
        this.image = image;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFaculty() {
        return faculty;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
