/*
 * Contract for a contact-list view: show or hide an index letter and receive loaded contacts.
 */
package co.cymebex.breakdownservices.widgets;

import co.cymebex.breakdownservices.bean.Contact;

import java.util.List;

/**
 * Desc :通讯录联系人view
 */
public interface IContactView {

    public void showLetter(String letter);

    public void hideLetter();

    public void getListContact(List<Contact> contactList);

}
