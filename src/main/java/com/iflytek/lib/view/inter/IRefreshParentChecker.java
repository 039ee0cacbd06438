package com.iflytek.lib.view.inter;

/**
 * Handed to a list page by the page that contains it (see MVRingImpl); no member is called in
 * this checkout.
 */
public interface IRefreshParentChecker {
}
