/*
 * Rebuilds parcelled model objects from an Android Parcel, one creator instance per model type,
 * with the integer id chosen at construction deciding which branch both createFromParcel and
 * newArray take. Each branch reads primitive fields, enum names, nested parcelables and counted
 * collections in a fixed sequence that must match how the object was written. Several branches
 * call other types' CREATOR fields, so one parcel can hold a tree of models. A nullable field is
 * preceded by an int marker, where zero means absent and nothing more is read for that field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.stripe.android.model.StripeIntent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public final class UniversalParcelCreator implements Parcelable.Creator {
    // Selects which parcelable type this creator builds.
    public final int classId;

    /**
     * The id never changes after construction; ids 0 to 28 each pick one case, and any other value
     * falls to the default branch in both methods, so the two switches must keep the same
     * numbering.
     */
    public UniversalParcelCreator(int i) {
        this.classId = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Declared ahead of the switch because all case labels share one scope; only cases 13 and
        // 18 assign them.
        EmptyState emptyState;
        StatusType statusType;
        switch (this.classId) {
            case 0:
                // Calling getClass on the parcel throws NullPointerException for a null argument
                // before any field is read; every case repeats this check.
                parcel.getClass();
                // Order is long, string, optional usage, region, string; the usage name is read
                // only after a nonzero marker, so a zero marker makes the region name the very
                // next string. Enum valueOf throws IllegalArgumentException for an unknown name.
                return new ConfirmParams(parcel.readLong(), parcel.readString(), parcel.readInt() == 0 ? null : StripeIntent.Usage.valueOf(parcel.readString()), Region.valueOf(parcel.readString()), parcel.readString());
            case 1:
                parcel.getClass();
                return new UsageParams(parcel.readString(), StripeIntent.Usage.valueOf(parcel.readString()));
            case 2:
                parcel.getClass();
                // The nested target is loaded with SetupParams' class loader, and the last int
                // becomes true for any nonzero value, not only 1.
                return new SetupParams(parcel.readString(), parcel.readString(), parcel.readString(), (SetupTarget) parcel.readParcelable(SetupParams.class.getClassLoader()), parcel.readInt() != 0);
            case 3:
                parcel.getClass();
                // Example: marker 0 yields a null final argument and no long is consumed; marker 1
                // followed by 42 yields Long 42.
                return new CustomerParams(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()));
            case 4:
                parcel.getClass();
                return new NameValue(parcel.readString(), parcel.readString());
            case 5:
                parcel.getClass();
                AddressModel addressModel = (AddressModel) parcel.readParcelable(SessionRequest.class.getClassLoader());
                RequestMode requestMode = RequestMode.valueOf(parcel.readString());
                // The element count comes before the elements and also sizes the list up front.
                int nameValueCount = parcel.readInt();
                ArrayList nameValues = new ArrayList(nameValueCount);
                // The loop body is empty: each pass hands the current index and a step of 1 to the
                // helper and continues with the index it returns, stopping only when that index
                // equals the count, so a count of zero reads nothing.
                for (int i = 0; i != nameValueCount; i = ListReader.readInto(NameValue.CREATOR, parcel, nameValues, i, 1)) {
                }
                return new SessionRequest(addressModel, requestMode, nameValues);
            case 6:
                parcel.getClass();
                return new ConfigBundle(parcel.readInt() != 0, parcel.createStringArrayList());
            case 7:
                parcel.getClass();
                // Optional nested objects are decoded through their CREATOR after a nonzero marker
                // rather than through readParcelable, so no class name is read for them here.
                OptionsState optionsState = (OptionsState) (parcel.readInt() == 0 ? null : OptionsState.CREATOR.createFromParcel(parcel));
                String firstText = parcel.readString();
                String secondText = parcel.readString();
                ActionTarget actionTarget = (ActionTarget) parcel.readParcelable(SessionState.class.getClassLoader());
                ArrayList<String> stringList = parcel.createStringArrayList();
                int fieldCount = parcel.readInt();
                // Keys are enum names and values are ints where nonzero means true; the
                // LinkedHashMap keeps written order, and a repeated key keeps its first position
                // but takes the later value.
                LinkedHashMap fieldFlags = new LinkedHashMap(fieldCount);
                for (int i2 = 0; i2 != fieldCount; i2++) {
                    fieldFlags.put(FieldKey.valueOf(parcel.readString()), Boolean.valueOf(parcel.readInt() != 0));
                }
                Metadata metadata = (Metadata) (parcel.readInt() == 0 ? null : Metadata.CREATOR.createFromParcel(parcel));
                Attachment attachment = (Attachment) (parcel.readInt() == 0 ? null : Attachment.CREATOR.createFromParcel(parcel));
                String thirdText = parcel.readString();
                String fourthText = parcel.readString();
                ConfigBundle configBundle = (ConfigBundle) (parcel.readInt() == 0 ? null : ConfigBundle.CREATOR.createFromParcel(parcel));
                boolean flag = parcel.readInt() != 0;
                // The throwable travels as Java serialization, so its class must be serializable
                // and loadable on the reading side.
                Throwable throwable = (Throwable) parcel.readSerializable();
                int itemCount = parcel.readInt();
                ArrayList items = new ArrayList(itemCount);
                for (int i3 = 0; i3 != itemCount; i3++) {
                    items.add(parcel.readParcelable(SessionState.class.getClassLoader()));
                }
                // The last five constructor arguments are read inside the call, and Java evaluates
                // arguments left to right, so their position in the argument list is also their
                // position in the parcel.
                return new SessionState(optionsState, firstText, secondText, actionTarget, stringList, fieldFlags, metadata, attachment, thirdText, fourthText, configBundle, flag, throwable, items, parcel.readString(), (Billing) (parcel.readInt() == 0 ? null : Billing.CREATOR.createFromParcel(parcel)), parcel.readString(), parcel.readString(), parcel.readString());
            case 8:
                parcel.getClass();
                return new Credentials(parcel.readString(), parcel.readString(), parcel.readString());
            case 9:
                parcel.getClass();
                return new Token(parcel.readString(), parcel.readString());
            case 10:
                parcel.getClass();
                return new Pairing((ItemDetails) parcel.readParcelable(Pairing.class.getClassLoader()), (ItemInfo) parcel.readParcelable(Pairing.class.getClassLoader()));
            case 11:
                parcel.getClass();
                // The marker int is consumed so later reads stay aligned, and the shared singleton
                // is returned for either value.
                if (parcel.readInt() == 0) {
                    return NoneItem.INSTANCE;
                }
                return NoneItem.INSTANCE;
            case 12:
                parcel.getClass();
                return new ModelPair(Platform.valueOf(parcel.readString()), Flow.valueOf(parcel.readString()), parcel.readInt() != 0);
            case 13:
                parcel.getClass();
                // As in case 11, the marker is read and the singleton is returned whatever its
                // value.
                if (parcel.readInt() == 0) {
                    emptyState = EmptyState.INSTANCE;
                } else {
                    emptyState = EmptyState.INSTANCE;
                }
                return emptyState;
            case 14:
                parcel.getClass();
                boolean firstFlag = parcel.readInt() != 0;
                Platform platform = Platform.valueOf(parcel.readString());
                Flow flow = Flow.valueOf(parcel.readString());
                ShippingOption shippingOption = (ShippingOption) (parcel.readInt() == 0 ? null : ShippingOption.CREATOR.createFromParcel(parcel));
                // The final int picks the last constructor argument: nonzero gives true, zero
                // gives false.
                if (parcel.readInt() != 0) {
                    return new Settings2(firstFlag, platform, flow, shippingOption, true);
                }
                return new Settings2(firstFlag, platform, flow, shippingOption, false);
            case 15:
                parcel.getClass();
                int entryCount = parcel.readInt();
                ArrayList entries = new ArrayList(entryCount);
                // Same helper-driven loop as case 5, advancing only by the index the helper
                // returns.
                for (int i4 = 0; i4 != entryCount; i4 = ListReader.readInto(Entry.CREATOR, parcel, entries, i4, 1)) {
                }
                // The header follows the string with no presence marker, so it is always read.
                return new Attachment(entries, parcel.readString(), Header.CREATOR.createFromParcel(parcel));
            case 16:
                parcel.getClass();
                // Fields are string, boolean int, string, raw int, string, then a pairing decoded
                // without a marker.
                return new Header(parcel.readString(), parcel.readInt() != 0, parcel.readString(), parcel.readInt(), parcel.readString(), Pairing.CREATOR.createFromParcel(parcel));
            case 17:
                parcel.getClass();
                String label = parcel.readString();
                int keyCount = parcel.readInt();
                LinkedHashMap keyValues = new LinkedHashMap(keyCount);
                for (int i5 = 0; i5 != keyCount; i5++) {
                    keyValues.put(KeyType.valueOf(parcel.readString()), parcel.readString());
                }
                return new Metadata(label, keyValues);
            case 18:
                parcel.getClass();
                ArrayList<String> optionList = parcel.createStringArrayList();
                boolean optionFlag = parcel.readInt() != 0;
                // A zero marker means no status, and then no enum name follows.
                if (parcel.readInt() == 0) {
                    statusType = null;
                } else {
                    statusType = StatusType.valueOf(parcel.readString());
                }
                int flagCount = parcel.readInt();
                LinkedHashMap flags = new LinkedHashMap(flagCount);
                for (int i6 = 0; i6 != flagCount; i6++) {
                    flags.put(parcel.readString(), Boolean.valueOf(parcel.readInt() != 0));
                }
                // After the flag map come one boolean, a permission parcelable, seven booleans in
                // a row and a string list, all in argument order; any nonzero int means true.
                return new OptionsState(optionList, optionFlag, statusType, flags, parcel.readInt() != 0, (Permission) parcel.readParcelable(OptionsState.class.getClassLoader()), parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt() != 0, parcel.createStringArrayList());
            case 19:
                parcel.getClass();
                // The value is an enum constant looked up by its written name, so no new object is
                // allocated.
                return Phase.valueOf(parcel.readString());
            case 20:
                parcel.getClass();
                return new Card(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString());
            case 21:
                parcel.getClass();
                return new BankAccount(parcel.readString(), parcel.readString(), parcel.readString(), (Card) (parcel.readInt() == 0 ? null : Card.CREATOR.createFromParcel(parcel)));
            case 22:
                parcel.getClass();
                // Order is optional long, string, optional status, optional phase, optional bank
                // account, then a reference read with no marker and a wallet read through
                // readParcelable with its own class name.
                return new PaymentSummary(parcel.readInt() == 0 ? null : Long.valueOf(parcel.readLong()), parcel.readString(), parcel.readInt() == 0 ? null : StatusType.valueOf(parcel.readString()), (Phase) (parcel.readInt() == 0 ? null : Phase.CREATOR.createFromParcel(parcel)), (BankAccount) (parcel.readInt() != 0 ? BankAccount.CREATOR.createFromParcel(parcel) : null), Reference.CREATOR.createFromParcel(parcel), (Wallet) parcel.readParcelable(PaymentSummary.class.getClassLoader()));
            case 23:
                parcel.getClass();
                return new Reference(parcel.readString(), parcel.readString(), parcel.readString());
            case 24:
                parcel.getClass();
                // Options and Selection have no marker and are always read; Contact is read only
                // after a nonzero marker.
                return new Checkout(parcel.readString(), Options.CREATOR.createFromParcel(parcel), parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), (Contact) (parcel.readInt() == 0 ? null : Contact.CREATOR.createFromParcel(parcel)), Selection.CREATOR.createFromParcel(parcel), parcel.readString());
            case 25:
                parcel.getClass();
                int selectionCount = parcel.readInt();
                LinkedHashSet selections = new LinkedHashSet(selectionCount);
                // The set keeps insertion order and stores a repeated element once; the loop
                // advances only by the index the helper returns.
                for (int i7 = 0; i7 != selectionCount; i7 = SetHelper.readInto(parcel, selections, i7, 1)) {
                }
                return new Selection(selections);
            case 26:
                parcel.getClass();
                // Six strings, two string lists, a string, a selection with no marker, then a
                // final string.
                return new Receipt(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.readString(), Selection.CREATOR.createFromParcel(parcel), parcel.readString());
            case 27:
                parcel.getClass();
                return new Contact(parcel.readString(), parcel.readString());
            case 28:
                parcel.getClass();
                // Reads the same field sequence as case 26.
                return new Invoice(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.createStringArrayList(), parcel.createStringArrayList(), parcel.readString(), Selection.CREATOR.createFromParcel(parcel), parcel.readString());
            default:
                parcel.getClass();
                // Any id outside 0 to 28 ends here.
                return new Preview((AddressModel) parcel.readParcelable(Preview.class.getClassLoader()));
        }
    }

    @Override
    public final Object[] newArray(int i) {
        switch (this.classId) {
            case 0:
                return new ConfirmParams[i];
            case 1:
                return new UsageParams[i];
            case 2:
                return new SetupParams[i];
            case 3:
                return new CustomerParams[i];
            case 4:
                return new NameValue[i];
            case 5:
                return new SessionRequest[i];
            case 6:
                return new ConfigBundle[i];
            case 7:
                return new SessionState[i];
            case 8:
                return new Credentials[i];
            case 9:
                return new Token[i];
            case 10:
                return new Pairing[i];
            case 11:
                return new NoneItem[i];
            case 12:
                return new ModelPair[i];
            case 13:
                return new EmptyState[i];
            case 14:
                return new Settings2[i];
            case 15:
                return new Attachment[i];
            case 16:
                return new Header[i];
            case 17:
                return new Metadata[i];
            case 18:
                return new OptionsState[i];
            case 19:
                return new Phase[i];
            case 20:
                return new Card[i];
            case 21:
                return new BankAccount[i];
            case 22:
                return new PaymentSummary[i];
            case 23:
                return new Reference[i];
            case 24:
                return new Checkout[i];
            case 25:
                return new Selection[i];
            case 26:
                return new Receipt[i];
            case 27:
                return new Contact[i];
            case 28:
                return new Invoice[i];
            default:
                return new Preview[i];
        }
    }
}
