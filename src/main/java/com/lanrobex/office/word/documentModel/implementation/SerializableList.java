package com.lanrobex.office.word.documentModel.implementation;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Supports modification and serialization of a collection of serializable
 * objects.
 */
class SerializableList implements Serializable, Cloneable {

    private static final long serialVersionUID = 6480428802953514153L;

    private ArrayList items = new ArrayList();

    /**
     * Clone delegates to copy, so both share the same shallow copy of the item list.
     */
    public Object clone() {
        return copy();
    }

    /**
     * Constructs an empty list.
     */
    public SerializableList() {
    }

    /**
     * Adds <code>item</code> to the list.
     * 
     * @param item
     *            The item to add.
     */
    public void addItem(Serializable item) {
        items.add(item);
    }

    /**
     * Copies this list, shallow cloning the collection.
     * 
     * @return An identical list.
     */
    public SerializableList copy() {
        try {
            SerializableList clone = (SerializableList) super.clone();
            // The item list is cloned so adding or removing in the copy does not change this list;
            // the items themselves are shared.
            clone.items = (ArrayList) items.clone();
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Returns whether this list contains <code>item</code>, based on pointer equality.
     * 
     * @param item
     *            The item to find.
     * @return <code>true</code> if the item was found.
     */
    public boolean containsItem(Serializable item) {
        boolean result = false;
        for (int i = 0; i < items.size(); i++) {
            // Uses identity, not equals, so an equal but distinct object is not found.
            if (items.get(i) == item) {
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Returns whether this list contains all items of <code>other</code>.
     * 
     * @param other
     *            The items to find.
     * @return <code>true</code> if all items of <code>other</code> are in this
     *         list.
     */
    public boolean containsAll(SerializableList other) {
        // Unlike containsItem and equals, this relies on the items' equals methods.
        return items.containsAll(other.items);
    }

    @Override
    public boolean equals(Object other) {
        boolean result = true;
        // Two lists are equal only if they hold the same instances in the same order; hashCode is
        // not overridden to match.
        if (this != other) {
            if (!(other instanceof SerializableList)) {
                result = false;
            } else {
                SerializableList o = (SerializableList) other;
                final int size = items.size();
                if (size != o.items.size()) {
                    result = false;
                } else {
                    for (int i = 0; i < size; i++) {
                        if (items.get(i) != o.items.get(i)) {
                            result = false;
                            break;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Gets an element at the specified index.
     * 
     * @param index
     *            The position to read the item from.
     * @return The {@link Serializable} item at <code>index</code>
     */
    public Serializable getItem(int index) {
        return (Serializable) items.get(index);
    }

    /**
     * Finds all items that are both in this list and the other <code>list</code>, based on pointer equality.
     * 
     * @param list
     *            The list to intersect.
     * @return A new list containing the intersection of the lists.
     */
    public SerializableList intersect(SerializableList list) {
        final SerializableList result = new SerializableList();
        final int size = items.size();
        for (int i = 0; i < size; i++) {
            final Serializable item = (Serializable) items.get(i);
            // Keeps this list's order and duplicates; membership in list is by identity.
            if (list.containsItem(item)) {
                result.addItem(item);
            }
        }
        return result;
    }

    /**
     * Returns whether this list is empty.
     * 
     * @return <code>true</code> if this list is empty.
     */
    public boolean isEmpty() {
        return items.isEmpty();
    }

    /**
     * Removes <code>item</code> from the list.
     * 
     * @param item
     *            The item to remove.
     */
    void removeItem(Serializable item) {
        // Removes only the first item found by equals; a missing item is ignored.
        if (items.remove(item)) {
        }
    }

    /**
     * Returns the amount of items contained by the list.
     * 
     * @return The amount of items in the list.
     */
    public int size() {
        return items.size();
    }
}
