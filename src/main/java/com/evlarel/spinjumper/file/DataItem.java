package com.evlarel.spinjumper.file;

import com.badlogic.gdx.math.Vector2;
import com.evlarel.spinjumper.utils.Converter;

import java.util.List;

/**
 * One "Type name = value" entry. mType records which class the value in getData has.
 */
public class DataItem {
	
	// Data item name
	private String mName;
	
	// Data item value
	private Object mData;
	
	// Data item value type Class
	private Class<?> mType;
	
	public DataItem()
	{
		
	}
	
	public DataItem(String name, Object data, Class<?> type)
	{
		mName = name;
		mData = data;
		mType = type;
	}
	
	
	public static DataItem LoadFromString(String line)
	{
		DataItem dataItem = new DataItem();
		
		// For example, "Int lives = 3" splits into the declaration "Int lives" and the value "3".
		String [] nameValuePair = Converter.splitWithoutEmpty(line , "=");
		
		// Anything other than exactly two parts returns the item with null name, data and type.
		if(nameValuePair.length != 2)
			return dataItem;
		
		String [] nameTypePair = Converter.splitWithoutEmpty(nameValuePair[0] , " ");
		
		// So does a declaration without both a type and a name.
		if(nameTypePair.length < 2)
			return dataItem;
		
		// The first word is the type keyword and the second is the name.
		dataItem.setName(nameTypePair[1]);
		
		// Read a Vector2
		if(nameTypePair[0].contentEquals("Vector2"))
		{
			dataItem.setData( Converter.toVector2(nameValuePair[1]) );
			dataItem.setType(Vector2.class);
		}
		// Read an Int
		else if(nameTypePair[0].contentEquals("Int"))
		{
			dataItem.setData( Converter.toInt( nameValuePair[1] ) );
			// The numeric and boolean kinds record primitive class literals such as int.class, not
			// wrapper classes.
			dataItem.setType(int.class);
		}
		// Read a Long
		else if(nameTypePair[0].contentEquals("Long"))
		{
			dataItem.setData( Converter.toLong( nameValuePair[1] ) );
			dataItem.setType(long.class);
		}
		// Read a Float
		else if(nameTypePair[0].contentEquals("Float"))
		{
			dataItem.setData( Converter.toFloat( nameValuePair[1] ) );
			dataItem.setType(float.class);
		}
		// Read a boolean
		else if(nameTypePair[0].contentEquals("Boolean"))
		{
			dataItem.setData( Converter.toBoolean( nameValuePair[1] ) );
			dataItem.setType(boolean.class);
		}
		// Read a String
		else if(nameTypePair[0].contentEquals("String"))
		{
			// The value must be quoted. The first and last characters are dropped, so "\"abc\""
			// gives abc, and a value shorter than two characters throws.
			nameValuePair[1] = nameValuePair[1].trim();
			
			dataItem.setData( nameValuePair[1].substring(1,  nameValuePair[1].length() - 1) );
			dataItem.setType(String.class);
		}
		// Read a String List
		else if (nameTypePair[0].contentEquals("StringList")) {
			dataItem.setData(Converter.toStringList(nameValuePair[1]));
			// Both list kinds report List.class, so the element type is known only from the
			// keyword. An unknown keyword leaves data and type null.
			dataItem.setType(List.class);
		}
		// Read an Int List
		else if (nameTypePair[0].contentEquals("IntList")) { 
			dataItem.setData(Converter.toIntegerList(nameValuePair[1]));
			dataItem.setType(List.class);
		}
	
			
		return dataItem;
		
	} //LoadFromString
	

	
	public void setName(String name) {
		this.mName = name;
	}
	
	public String getName() {
		return mName;
	}

	/**
	 * @param data the mData to set
	 */
	public void setData(Object data) {
		this.mData = data;
	}
	/**
	 * @return the mData
	 */
	public Object getData() {
		return mData;
	}
	
	/**
	 * @param type the mType to set
	 */
	public void setType(Class<?> type) {
		this.mType = type;
	}
	
	/**
	 * @return the mType
	 */
	public Class<?> getType()
	{
		return mType;
	}

}
