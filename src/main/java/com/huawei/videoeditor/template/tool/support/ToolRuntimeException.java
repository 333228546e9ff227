/*
 * Unchecked exception type that adds no fields, messages or constructors of its own.
 */
package com.huawei.videoeditor.template.tool.support;

public class ToolRuntimeException extends RuntimeException {
}
