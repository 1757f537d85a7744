/*
 * Tests BaseListAdapter's list edits with a minimal item type whose only trait is its view type,
 * so items are told apart by reference and by type. No view holder is ever made: the factory
 * throws, and the tests touch only items, counts, types and observer callbacks.
 */
package com.sec.free.vpn.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseListAdapterTest {
    private class Item(val type: Int) : AdapterItem {
        override fun getViewType() = type
    }

    private val a = Item(1)
    private val b = Item(2)
    private val c = Item(3)

    private fun adapter(vararg items: AdapterItem) = object : BaseListAdapter(null, items.toList()) {
        override fun createItemViewHolder(viewGroup: ViewGroup?, i: Int): BaseViewHolder = throw UnsupportedOperationException()
    }

    @Test
    fun insertOnlyInsideANonEmptyListAndNoDuplicates() {
        val list = adapter(a, b)
        assertFalse(list.insertItem(c, 2)) // cannot append at the end
        assertFalse(list.insertItem(a, 0)) // already present
        assertFalse(adapter().insertItem(c, 0)) // empty list
        val inserted = mutableListOf<Int>()
        list.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) { inserted += positionStart }
        })
        assertTrue(list.insertItem(c, 1))
        assertEquals(listOf(1), inserted) // the list view hears of a new row, not a changed one
        assertEquals(listOf(a, c, b), list.items)
        assertEquals(3, list.getItemViewType(1))
    }

    @Test
    fun removeAndReplace() {
        val list = adapter(a, b)
        assertTrue(list.removeItemAt(5)) // out of range: nothing removed, still true
        assertFalse(list.removeItem(c))
        assertTrue(list.replaceItem(a, c))
        assertTrue(list.removeItem(b))
        assertEquals(listOf(c), list.items)
    }

    @Test
    fun setItemsRefillsTheSameListAndIgnoresNull() {
        val list = adapter(a)
        // live holds the adapter's own list object, so the later assertion shows setItems refills
        // it in place rather than swapping it.
        val live = list.items
        // A null list is ignored, which leaves a in place until the next call replaces the
        // contents.
        list.setItems(null)
        list.setItems(listOf(b, c))
        assertEquals(listOf(b, c), live)
        assertEquals(2, list.itemCount)
    }
}
