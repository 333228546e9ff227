package com.huawei.hms.videoeditor.ui.common.view.refresh;

/**
 * The Bessel overview
 *
 */
public class HiBesselOverView extends HiOverView {

}
