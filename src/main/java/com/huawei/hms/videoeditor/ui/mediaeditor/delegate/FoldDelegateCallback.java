/*
 * Forwards a boolean change to the delegate's expanded state, first dropping the delegate's media
 * pick fragment when the value is false.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.delegate;

import com.huawei.hms.videoeditor.ui.mediaeditor.fold.BooleanListener;

class FoldDelegateCallback implements BooleanListener {

  final FoldScreenDelegate delegate;

  FoldDelegateCallback(FoldScreenDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onChanged(boolean val) {
    if (!val) delegate.mediaPickFragment = null;
    delegate.setExpanded(val);
  }
}
