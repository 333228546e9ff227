package com.huawei.hms.videoeditor.ui.mediaeditor.entry;

/**
 * entry stub
 *
 */
class EntryStub {
}
