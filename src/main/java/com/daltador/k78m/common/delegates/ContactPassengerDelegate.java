/*
 * Callback interface used to report a tap on a member number, passing that number and an integer
 * member type.
 */
package com.daltador.k78m.common.delegates;

import android.view.View;

public interface ContactPassengerDelegate {
    void onTapMemberNo(View view, String memberNo, int memberType);
}
