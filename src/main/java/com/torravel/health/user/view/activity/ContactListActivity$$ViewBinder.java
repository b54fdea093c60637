/*
 * Binds the contact list and its alphabetic bar by resource ID into the activity's two fields,
 * failing if either view is missing from the layout. unbind sets both fields back to null.
 */
package com.torravel.health.user.view.activity;

import butterknife.ButterKnife;

import com.torravel.health.R;

public class ContactListActivity$$ViewBinder<T extends ContactListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.contactList = finder.castView(finder.findRequiredView(source, R.id.contact_list, "field 'contactList'"), R.id.contact_list, "field 'contactList'");
    target.alphabeticBar = finder.castView(finder.findRequiredView(source, R.id.fast_scroller, "field 'alphabeticBar'"), R.id.fast_scroller, "field 'alphabeticBar'");
  }

  @Override
  public void unbind(T target) {
    target.contactList = null;
    target.alphabeticBar = null;
  }
}
