package co.cymebex.breakdownservices.bean;

/**
 * 联系人：getListContact 的列表项，本应用不读它的内容。
 */
public class Contact {
}
