package co.cymebex.breakdownservices.bean;

/**
 * 联系人（只用名字）。
 */
public class Contact {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
