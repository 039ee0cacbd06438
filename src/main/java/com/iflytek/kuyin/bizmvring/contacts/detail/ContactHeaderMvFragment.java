package com.iflytek.kuyin.bizmvring.contacts.detail;

import com.iflytek.corebusiness.inter.search.IContactHeaderMvView;
import com.iflytek.lib.view.BaseFragment;

/**
 * The MV part of a contact's header (IMVRing.getContactHeaderViewImpl); the contact page that
 * would show it is not part of this app, so it has nothing to show yet.
 */
public class ContactHeaderMvFragment extends BaseFragment implements IContactHeaderMvView {
}
