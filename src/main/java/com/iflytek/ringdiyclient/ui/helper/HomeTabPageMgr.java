/*
 * Builds the home tab list from an XML resource. It reads tabpage_config, or tabpage_config_simple
 * when AppConfig.HUAWEI_PAY is set. parserConfig turns each <page> element's attributes into a raw
 * TabPageEntry. startLoadConfig then calls init on every entry and drops those whose valid() is
 * false. The order of the XML is kept.
 */
package com.iflytek.ringdiyclient.ui.helper;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.iflytek.corebusiness.config.AppConfig;
import com.iflytek.lib.utility.NumberUtil;
import com.iflytek.ringdiyclient.R;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

public class HomeTabPageMgr {

    /**
     * Never returns null, because parserConfig always returns a list. After a parse error, only
     * the entries read before the failure are checked.
     */
    public ArrayList<TabPageEntry> startLoadConfig(Context context) {
        ArrayList<TabPageEntry> lstPageEntry = parserConfig(context);
        if (null != lstPageEntry && !lstPageEntry.isEmpty()) {
            TabPageEntry entry;
            for (int i = 0; i < lstPageEntry.size(); ++i) {
                entry = lstPageEntry.get(i);
                entry.init(context);
                if (!entry.valid()) {
                    // After remove(i), the next element shifts into index i, so i is stepped back
                    // to recheck it. For [A,B,C] with A invalid, A is removed, i becomes -1, and
                    // the loop's ++i then checks B at index 0.
                    lstPageEntry.remove(i);
                    --i;
                }
            }
        }

        return lstPageEntry;
    }

    private ArrayList<TabPageEntry> parserConfig(Context context) {
        XmlResourceParser parser = context.getResources().getXml(R.xml.tabpage_config);
        // With HUAWEI_PAY set, the simplified config replaces the parser opened just above, which is closed first.
        if (AppConfig.HUAWEI_PAY) {
            parser.close();
            parser = context.getResources().getXml(R.xml.tabpage_config_simple);
        }

        ArrayList<TabPageEntry> lstPageEntry = new ArrayList<>();

        try {
            // Walks events until END_DOCUMENT, or until the closing </pages> tag breaks out early;
            // any later content is ignored.
            for (int event = parser.getEventType(); XmlPullParser.END_DOCUMENT != event; event = parser.next()) {
                // getName is null for text events. The calls below are made on string literals, so
                // a null name simply fails to match.
                String nodeName = parser.getName();
                if (XmlPullParser.START_TAG == event) {
                    // The element name is matched ignoring case, but attribute names below must
                    // match exactly.
                    if ("page".equalsIgnoreCase(nodeName)) {
                        TabPageEntry entry = new TabPageEntry();

                        int len = parser.getAttributeCount();
                        for (int i = 0; i < len; ++i) {
                            String name = parser.getAttributeName(i);
                            String value = parser.getAttributeValue(i);

                            if ("name".equals(name)) {
                                entry.name = value;
                            } else if ("iconnor".equals(name)) {
                                entry.iconNor = value;
                            } else if ("iconsel".equals(name)) {
                                entry.iconSel = value;
                            } else if ("classname".equals(name)) {
                                entry.className = value;
                            } else if ("readpoint".equals(name)) {
                                // Only the exact value "1" turns the read point on; any other
                                // value leaves it off.
                                entry.readPoint = "1".equals(value);
                            } else if ("type".equals(name)) {
                                entry.type = NumberUtil.parseInt(value);
                            } else if ("anim".equals(name)) {
                                entry.anim = value;
                            } else if ("animsel".equals(name)) {
                                entry.animSel = value;
                            }
                        }
                        // Entries are added even with missing attributes, and unknown attributes
                        // are skipped. startLoadConfig filters out unusable entries.
                        lstPageEntry.add(entry);
                    }
                } else if (XmlPullParser.END_TAG == event) {
                    if ("pages".equalsIgnoreCase(nodeName)) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            // On an exception, only the stack trace is printed, and the entries parsed so far are
            // still returned.
            e.printStackTrace();
        } finally {
            // The parser is closed on every path, including after an exception.
            parser.close();
        }

        return lstPageEntry;
    }

}
