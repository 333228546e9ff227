/*
 * Empty marker type whose only shown use is as the MediaDataCache constructor parameter.
 */
package com.huawei.videoeditor.template.tool.support;

class ConstructorTag {
}
