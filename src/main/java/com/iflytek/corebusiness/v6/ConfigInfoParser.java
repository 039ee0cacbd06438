/*
 * Turns a config XML stream into a ConfigInfo by walking pull-parser events. Only an accountinfo
 * element and a uid element are read; every other tag is skipped. The byte-array and InputStream
 * overloads both funnel into the XmlPullParser overload. writeNode is a small serializer helper
 * that emits a text element only for a non-null value.
 */
package com.iflytek.corebusiness.v6;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class ConfigInfoParser {
	public static ConfigInfo parse( ByteArrayOutputStream stream ) throws XmlPullParserException, IOException{
		return parse( new ByteArrayInputStream(stream.toByteArray()) );
	}
	
	public static ConfigInfo parse( InputStream stream ) throws XmlPullParserException, IOException{
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(stream, "utf-8");
		return parse( parser );
	}
	
	public static ConfigInfo parse( XmlPullParser parser ) throws XmlPullParserException, IOException{
		final ConfigInfo info = new ConfigInfo();
		int eventType = parser.getEventType();
		while( eventType != XmlPullParser.END_DOCUMENT ){

			// getName() is null for non-tag events; the comparisons below put the literal first,
			// so a null name simply matches nothing.
			final String name = parser.getName();

			switch(eventType){
			case XmlPullParser.START_DOCUMENT:
				break;
			case XmlPullParser.START_TAG:
				// The accountinfo tag matches in any letter case, while uid must match exactly.
				if( "accountinfo".equalsIgnoreCase(name) ){
					info.setAccountInfo(AccountInfo.parse(parser,name));
				} else if( "uid".equals(name) ){
					info.setUid( XmlResourceParserHelper.getTextValue(parser, "uid") );
				} 
				break;
			}
			// Advancing after each handled event is what ends the loop at END_DOCUMENT; an empty
			// document stops at once and returns an empty ConfigInfo.
			eventType = parser.next();
		}

		return info;
	}
	
	/**
	 * Writes <name>value</name> in the empty namespace and returns true; a null value writes
	 * nothing and returns false, so callers can tell whether a node was emitted.
	 */
	public static boolean writeNode(XmlSerializer serializer,final String value,
			final String name) throws IllegalArgumentException,IllegalStateException, IOException{
		if( value != null ){
			serializer.startTag("", name);
			serializer.text(value);
			serializer.endTag("", name);
			return true;
		}
		return false;
	}

	/**
	 * Encodes a flag as "1" for true and "0" for false.
	 */
	private static String bool2Str(final boolean value) {
		return value ? "1" : "0";
	}
	
	public static String write(Context context,ConfigInfo info ) throws IllegalArgumentException,IllegalStateException, IOException{
		return null;
	}
}
