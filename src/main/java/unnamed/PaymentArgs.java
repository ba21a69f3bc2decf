/*
 * An immutable bundle of four arguments: checkout context, shop pay configuration, customer
 * session client secret and business name. It has field-by-field equality, a matching hash, and a
 * toString labelled Args. All four fields are required, so the constructor fails fast and names
 * the missing one.
 */
package unnamed;

public final class PaymentArgs {

    public final CheckoutContext paymentMethodMetadata;
    public final ShopPayConfig shopPayConfiguration;
    public final String customerSessionClientSecret;
    public final String businessName;

    public PaymentArgs(
            CheckoutContext paymentMethodMetadata,
            ShopPayConfig shopPayConfiguration,
            String customerSessionClientSecret,
            String businessName
    ) {
        // Each check throws NullPointerException carrying the parameter name. The checks run in
        // declaration order, so the first null argument decides the message.
        if (paymentMethodMetadata == null) {
            throw new NullPointerException("paymentMethodMetadata");
        }
        if (shopPayConfiguration == null) {
            throw new NullPointerException("shopPayConfiguration");
        }
        if (customerSessionClientSecret == null) {
            throw new NullPointerException("customerSessionClientSecret");
        }
        if (businessName == null) {
            throw new NullPointerException("businessName");
        }
        this.paymentMethodMetadata = paymentMethodMetadata;
        this.shopPayConfiguration = shopPayConfiguration;
        this.customerSessionClientSecret = customerSessionClientSecret;
        this.businessName = businessName;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PaymentArgs)) {
            return false;
        }
        PaymentArgs other = (PaymentArgs) o;
        // Fields are compared in declaration order with ListUtils.areEqual, and the comparison
        // stops at the first difference.
        if (!ListUtils.areEqual(this.paymentMethodMetadata, other.paymentMethodMetadata)) {
            return false;
        }
        if (!ListUtils.areEqual(this.shopPayConfiguration, other.shopPayConfiguration)) {
            return false;
        }
        if (!ListUtils.areEqual(this.customerSessionClientSecret, other.customerSessionClientSecret)) {
            return false;
        }
        if (!ListUtils.areEqual(this.businessName, other.businessName)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash folds in all four fields with a 31 multiplier. The secret goes in through
        // DataHelpers.hashWith before the business name hash is added. No field can be null after
        // construction, so no null guards are needed, but reordering fields changes every hash
        // value.
        int result = this.paymentMethodMetadata.hashCode();
        result = result * 31;
        result = result + this.shopPayConfiguration.hashCode();
        result = DataHelpers.hashWith(result * 31, 31, this.customerSessionClientSecret);
        result = result + this.businessName.hashCode();
        return result;
    }

    public String toString() {
        return DataHelpers.finishToString(new StringBuilder("Args(paymentMethodMetadata=").append(this.paymentMethodMetadata)
                .append(", shopPayConfiguration=").append(this.shopPayConfiguration)
                .append(", customerSessionClientSecret="), this.customerSessionClientSecret, ", businessName=", this.businessName, ")");
    }
}
