/*
 * Reacts only when the delegate's motion layout completes a transition: it refreshes the material
 * edit view model, then passes the delegate's expanded flag to the menu fragment. It stops early
 * when the view model is unset, and the other callbacks do nothing.
 */
package com.huawei.hms.videoeditor.ui.mediaeditor.delegate;

import androidx.constraintlayout.motion.widget.MotionLayout;

class FoldTransitionListener implements MotionLayout.TransitionListener {

  final FoldScreenDelegate delegate;

  FoldTransitionListener(FoldScreenDelegate delegate) {
    this.delegate = delegate;
  }

  @Override
  public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
  }

  @Override
  public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
  }

  @Override
  public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
    if (delegate.materialEditViewModel == null) return;
    delegate.materialEditViewModel.refresh();
    if (delegate.menuFragment != null) {
      // By now expanded holds the request that the finished transition carried out.
      delegate.menuFragment.onExpandChanged(delegate.expanded);
    }
  }

  @Override
  public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
  }
}
