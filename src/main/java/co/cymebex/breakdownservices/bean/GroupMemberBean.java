/*
 * One row of the letter-sorted brand list, with name, image, pbid as a String, and sortLetters.
 */
package co.cymebex.breakdownservices.bean;

/**
 * 品牌列表中的一项，带排序字母。
 */
public class GroupMemberBean {
    private String name;
    private String img;
    private String pbid;
    /**
     * SortGroupMemberAdapter compares this with the row above to place headers and matches its
     * upper-cased first char in getPositionForSection, so rows with the same letter must sit
     * together to get one header per letter.
     */
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPbid() {
        return pbid;
    }

    public void setPbid(String pbid) {
        this.pbid = pbid;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
