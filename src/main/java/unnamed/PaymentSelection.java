/*
 * Lists four payment selection kinds; the constants carry no data and the constructor does
 * nothing.
 */
package unnamed;

public enum PaymentSelection {
    SavedPaymentMethod,
    AddCard,
    GooglePay,
    Link;

    PaymentSelection() {
    }
}
