/*
 * Flattened row for the series list, holding name, sortLetters, bid, pserid and a type flag, all
 * as Strings.
 */
package co.cymebex.breakdownservices.bean;

/**
 * 车系/车型列表中的一项；type 为 "true" 时显示分组标题。
 */
public class ChooseCarTypeBean {
    private String name;
    private String sortLetters;
    /**
     * bid and pserid are Strings here, while ChooseCarType holds them as ints.
     */
    private String bid;
    private String pserid;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getPserid() {
        return pserid;
    }

    public void setPserid(String pserid) {
        this.pserid = pserid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
