/*
 * Supplies the Chat tab's pager with its pages and keeps a reference to each page fragment so the
 * host can ask that page to refresh. getItem builds a fresh fragment, while instantiateItem
 * records whichever fragment the FragmentManager hands back, including a restored one that getItem
 * never built. The refresh methods act only once a page has been recorded and do nothing before
 * that.
 */
package com.melveto.forum.fragment.chat.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.hyphenate.chat.EMClient;
import com.melveto.forum.fragment.chat.ChatAllHistoryFragment;
import com.melveto.forum.fragment.chat.ChatContactsFragment;

/** The two pages of the Chat tab: 0 the contacts, 1 the conversation list. */
public class ChatPagerAdapter extends FragmentPagerAdapter {

    /**
     * One title per page; the array length is the page count, and every position past 0 gets a
     * history page.
     */
    private final String[] titles;
    private ChatContactsFragment contactsFragment;
    private ChatAllHistoryFragment historyFragment;

    public ChatPagerAdapter(FragmentManager manager, String[] titles) {
        super(manager);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment and overwrites the kept reference; any position other
        // than 0 falls through to the history page.
        if (position == 0) {
            contactsFragment = new ChatContactsFragment();
            return contactsFragment;
        }
        historyFragment = new ChatAllHistoryFragment();
        return historyFragment;
    }

    @Override
    public Object instantiateItem(android.view.ViewGroup container, int position) {
        // A restored page is not made by getItem: it is kept here too.
        Object item = super.instantiateItem(container, position);
        // A fragment of any other type leaves both references unchanged.
        if (item instanceof ChatContactsFragment) {
            contactsFragment = (ChatContactsFragment) item;
        } else if (item instanceof ChatAllHistoryFragment) {
            historyFragment = (ChatAllHistoryFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws if position is outside the titles array.
        return titles[position];
    }

    public void refreshHistory() {
        if (historyFragment != null) {
            historyFragment.refresh();
        }
    }

    public void refreshContacts() {
        if (contactsFragment != null) {
            // Before the contacts page has been instantiated this call does nothing.
            contactsFragment.scrollToTopAndRefresh();
        }
    }

    /** Messages not read yet in the conversations. */
    public boolean hasPendingContacts() {
        // Reads the chat client's total unread message count over all conversations; true for any
        // count above zero.
        return EMClient.getInstance().chatManager().getUnreadMessageCount() > 0;
    }

    /** The page's list goes to its top and loads again. */
    public void refreshPage(int position) {
        if (position == 0) {
            refreshContacts();
        } else if (historyFragment != null) {
            // Scrolls before refreshing so the reloaded list is shown from its first row; with no
            // recorded history page nothing happens.
            historyFragment.scrollToTop();
            historyFragment.refresh();
        }
    }
}
