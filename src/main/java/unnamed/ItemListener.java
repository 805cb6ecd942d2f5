/*
 * Callback pair notified when an entry slot is added or removed at an index.
 */
package unnamed;

public interface ItemListener {
    void onEntryAdded(EntrySlot slot, int index);

    void onEntryRemoved(EntrySlot slot, int index);
}
