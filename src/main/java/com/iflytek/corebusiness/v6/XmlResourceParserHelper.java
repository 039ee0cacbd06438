/*
 * Small XmlPullParser helper, used by AccountInfo to read child element text.
 */
package com.iflytek.corebusiness.v6;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * XmlPullParser 读取辅助
 */
public class XmlResourceParserHelper {

    /** 停在名为 name 的开始标签上时读出其文本(之后停在结束标签上)，否则为null */
    public static String getTextValue(XmlPullParser parser, String name) throws XmlPullParserException, IOException {
        if (parser.getEventType() != XmlPullParser.START_TAG || !name.equals(parser.getName())) {
            return null;
        }
        // nextText returns the element's text, an empty string for an empty element, and leaves
        // the parser on the matching end tag.
        return parser.nextText();
    }
}
