/*
 * On/off switch drawn from two bitmap resources. onDraw paints the bitmap that matches the current
 * state at the top-left corner, and each touch that ends in ACTION_UP flips the state and redraws.
 * The two images come from setSlidBitmap (on) and setSwitchBitmap (off). setCurrentState changes
 * the state without invalidating, so the new image appears on the next redraw.
 */
package com.huawei.hms.videoeditor.ui.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ToggleView extends View {
  private Bitmap switchBitmap; //开关闭合背景图片
  private Bitmap slidBitmap; //开关滑动背景图片
  private boolean currentState = false; //当前开关状态

  public ToggleView(Context context) {
    this(context, null);
  }

  public ToggleView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean getCurrentState() {
    return currentState;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    //绘制背景，参考当时开关位置
    if (currentState) {
      canvas.drawBitmap(slidBitmap, 0, 0, null);
    } else {
      canvas.drawBitmap(switchBitmap, 0, 0, null);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {

    // Returning true for every action, ACTION_DOWN included, keeps the gesture's later events
    // coming to this view, so the state flips once per press and release.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        break;
      case MotionEvent.ACTION_MOVE:
        break;
      case MotionEvent.ACTION_UP:
        currentState = !currentState;
        break;

      default:
        break;
    }
    invalidate();
    return true;
  }

  public void setCurrentState(boolean currentState) {
    this.currentState = currentState;
  }

  public interface ToggleListener {
  }

  public void setListener(ToggleListener listener) {
  }

  public void setSlidBitmap(int bitmapId) {
    // The resource is decoded at the screen's density scale, and each call replaces the previously
    // held bitmap.
    slidBitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
  }

  public void setSwitchBitmap(int bitmapId) {
    switchBitmap = BitmapFactory.decodeResource(getResources(), bitmapId);
  }
}
