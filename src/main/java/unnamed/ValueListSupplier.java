/*
 * A lambda that reads the current values of a list of ProgressFlow objects and reduces them to one
 * result, with the reduction chosen by kind. Every kind first collects getValue() from each flow,
 * in list order, into a fresh ArrayList. Kinds 0, 4, 5, 8 and 10 return the first non-null value
 * as a DisplayValue, or null. Kinds 1, 2, 3, 6, 9, 11, 12 and 13 pass the values to
 * Iterables.combine. Kind 7 joins them into a string, and any other kind returns them as a list.
 * Values are read at call time, so each call reflects the flows' state at that moment.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.ListIterator;

public final class ValueListSupplier implements Lambda0 {
    /**
     * Selects the reduction in invoke. Values 0 through 13 have their own case, and any other
     * value uses the StateList path.
     */
    public final int kind;
    /**
     * Must be an ArrayList of ProgressFlow for kinds 0 to 13 and a StateList for any other kind,
     * because invoke casts to those types and throws ClassCastException otherwise.
     */
    public final AbstractList values;

    public ValueListSupplier(AbstractList values, int i) {
        this.kind = i;
        this.values = values;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Iterable<ProgressFlow> iterable = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                // The buffer is presized from the source list, with 10 passed as the default size.
                ArrayList arrayList = new ArrayList(Iterables.sizeOrDefault(iterable, 10));
                for (ProgressFlow progressFlow : iterable) {
                    arrayList.add(progressFlow.getValue());
                }
                // Null values are dropped before the first is taken, so values [null, A, B] give
                // A, and an all-null list gives null.
                return (DisplayValue) CollectionUtils.firstOrNull(CollectionUtils.filterNotNull(arrayList));
            case 1:
                Iterable<ProgressFlow> iterable2 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList2 = new ArrayList(Iterables.sizeOrDefault(iterable2, 10));
                for (ProgressFlow progressFlow2 : iterable2) {
                    arrayList2.add(progressFlow2.getValue());
                }
                // The values reach Iterables.combine in flow order, with nulls included.
                return Iterables.combine(CollectionUtils.toList(arrayList2));
            case 2:
                Iterable<ProgressFlow> iterable3 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList3 = new ArrayList(Iterables.sizeOrDefault(iterable3, 10));
                for (ProgressFlow progressFlow3 : iterable3) {
                    arrayList3.add(progressFlow3.getValue());
                }
                return Iterables.combine(CollectionUtils.toList(arrayList3));
            case 3:
                Iterable<ProgressFlow> iterable4 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList4 = new ArrayList(Iterables.sizeOrDefault(iterable4, 10));
                for (ProgressFlow progressFlow4 : iterable4) {
                    arrayList4.add(progressFlow4.getValue());
                }
                return Iterables.combine(CollectionUtils.toList(arrayList4));
            case 4:
                Iterable<ProgressFlow> iterable5 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList5 = new ArrayList(Iterables.sizeOrDefault(iterable5, 10));
                for (ProgressFlow progressFlow5 : iterable5) {
                    arrayList5.add(progressFlow5.getValue());
                }
                return (DisplayValue) CollectionUtils.firstOrNull(CollectionUtils.filterNotNull(arrayList5));
            case 5:
                Iterable<ProgressFlow> iterable6 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList6 = new ArrayList(Iterables.sizeOrDefault(iterable6, 10));
                for (ProgressFlow progressFlow6 : iterable6) {
                    arrayList6.add(progressFlow6.getValue());
                }
                return (DisplayValue) CollectionUtils.firstOrNull(CollectionUtils.filterNotNull(arrayList6));
            case 6:
                Iterable<ProgressFlow> iterable7 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList7 = new ArrayList(Iterables.sizeOrDefault(iterable7, 10));
                for (ProgressFlow progressFlow7 : iterable7) {
                    arrayList7.add(progressFlow7.getValue());
                }
                return Iterables.combine(CollectionUtils.toList(arrayList7));
            case 7:
                Iterable<ProgressFlow> iterable8 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList8 = new ArrayList(Iterables.sizeOrDefault(iterable8, 10));
                for (ProgressFlow progressFlow8 : iterable8) {
                    arrayList8.add(progressFlow8.getValue());
                }
                // The empty string is passed as the separator, so the values' string forms are
                // written back to back with nothing between them.
                return CollectionUtils.joinToString(arrayList8, "", null, null, null, 62);
            case 8:
                Iterable<ProgressFlow> iterable9 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList9 = new ArrayList(Iterables.sizeOrDefault(iterable9, 10));
                for (ProgressFlow progressFlow9 : iterable9) {
                    arrayList9.add(progressFlow9.getValue());
                }
                return (DisplayValue) CollectionUtils.firstOrNull(CollectionUtils.filterNotNull(arrayList9));
            case 9:
                Iterable<ProgressFlow> iterable10 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList10 = new ArrayList(Iterables.sizeOrDefault(iterable10, 10));
                for (ProgressFlow progressFlow10 : iterable10) {
                    arrayList10.add(progressFlow10.getValue());
                }
                return Iterables.combine(CollectionUtils.toList(arrayList10));
            case 10:
                Iterable<ProgressFlow> iterable11 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList11 = new ArrayList(Iterables.sizeOrDefault(iterable11, 10));
                for (ProgressFlow progressFlow11 : iterable11) {
                    arrayList11.add(progressFlow11.getValue());
                }
                // first non-null value, or null
                for (Object item : arrayList11) {
                    // Each value is cast to DisplayValue before the null test, so a non-null value
                    // of another type throws ClassCastException instead of being skipped. The
                    // result otherwise matches kinds 0, 4, 5 and 8.
                    DisplayValue value = (DisplayValue) item;
                    if (value != null) {
                        return value;
                    }
                }
                return null;
            case 11:
                Iterable<ProgressFlow> iterable12 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList12 = new ArrayList(Iterables.sizeOrDefault(iterable12, 10));
                for (ProgressFlow progressFlow12 : iterable12) {
                    arrayList12.add(progressFlow12.getValue());
                }
                return Iterables.combine(CollectionUtils.toList(arrayList12));
            case 12:
                Iterable<ProgressFlow> iterable13 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList13 = new ArrayList(Iterables.sizeOrDefault(iterable13, 10));
                for (ProgressFlow progressFlow13 : iterable13) {
                    arrayList13.add(progressFlow13.getValue());
                }
                return Iterables.combine(CollectionUtils.toList(arrayList13));
            case 13:
                Iterable<ProgressFlow> iterable14 = (Iterable<ProgressFlow>) ((ArrayList) this.values);
                ArrayList arrayList14 = new ArrayList(Iterables.sizeOrDefault(iterable14, 10));
                for (ProgressFlow progressFlow14 : iterable14) {
                    arrayList14.add(progressFlow14.getValue());
                }
                // Kind 13 hands the working buffer straight to combine, without going through
                // CollectionUtils.toList as the other combining kinds do.
                return Iterables.combine(arrayList14);
            default:
                // The StateList is walked with its own list iterator from index 0, and the
                // collected values are returned through CollectionUtils.toList.
                StateList stateList = (StateList) this.values;
                ArrayList arrayList15 = new ArrayList(Iterables.sizeOrDefault(stateList, 10));
                ListIterator listIterator = stateList.listIterator(0);
                while (true) {
                    // The cast requires listIterator to return a StateListIterator; the loop ends
                    // only when hasNext reports false.
                    StateListIterator iterator = (StateListIterator) listIterator;
                    if (iterator.hasNext()) {
                        arrayList15.add(((ProgressFlow) iterator.next()).getValue());
                    } else {
                        return CollectionUtils.toList(arrayList15);
                    }
                }
        }
    }
}
