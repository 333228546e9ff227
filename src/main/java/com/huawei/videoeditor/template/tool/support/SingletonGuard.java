package com.huawei.videoeditor.template.tool.support;

/**
 * An empty type with no members; the WeakListenerRegistry constructor takes one as its parameter.
 */
class SingletonGuard {
}
