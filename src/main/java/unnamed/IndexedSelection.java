/*
 * Mutable Selection with a current item, an item array and an index. The index starts at -1 and
 * the references at null, and the setters store values as given, with no checks.
 */
package unnamed;

public class IndexedSelection implements Selection {
    public SelectionItem item = null;
    public SelectionItem[] items = null;
    public int index = -1;

    public SelectionItem getItem() {
        return this.item;
    }

    public SelectionItem[] getItems() {
        return this.items;
    }

    public int getIndex() {
        return this.index;
    }

    public void setItem(SelectionItem item) {
        this.item = item;
    }

    public void setItems(SelectionItem[] items) {
        this.items = items;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
