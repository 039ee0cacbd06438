/*
 * Holds the XmlWriter contract for objects that render themselves as XML text.
 */
package com.iflytek.corebusiness.v6;

/**
 * 旧版(v6)配置的异步写入；写入的对象以 XML 文本交出内容
 */
public class AsyncWriterThreadPoll {

    public interface XmlWriter {
        String toXML();
    }
}
