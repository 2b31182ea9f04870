package com.evlarel.spinjumper.file;

import com.evlarel.spinjumper.utils.Converter;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

/**
 * One brace-delimited block that holds typed data items and nested child sections.
 */
public class DataFileSection {
	
	/// List of items ( Key - Value ) 
	List<DataItem> mDataItems;
	
	/// List of the Sections in this Section
	List<DataFileSection> mSections;
	
	// The name for this Section
	String mName;
	
	//The type for this Section
	String mType;
	
	public DataFileSection()
	{
		mDataItems =  new ArrayList<DataItem>();
		mSections =  new ArrayList<DataFileSection>();
		
		mName = "";
		mType = "";
		
	}//DataFileSection
	
	
	/**
	 * The reader must sit just after the "Section" header line. It returns positioned past the
	 * matching "}".
	 */
	public DataFileSection(BufferedReader in)
	{
		mDataItems =  new ArrayList<DataItem>();
		mSections =  new ArrayList<DataFileSection>();
		
		mName = "";
		mType = "";
		
		LoadFromFile(in);
		
	} //DataFileSection
	
	/**
	 * Load the Section from the file
	 * @param in BufferedReader to load from
	 */
	public void LoadFromFile(BufferedReader in)
	{
		// Any exception, including reaching the end of input before "}", silently stops loading
		// and keeps what was read so far.
		try
		{
			String line = in.readLine().trim();
			

	    	// Only a line that is exactly "}" after trimming ends the section.
	    	while (!line.contentEquals("}"))
	    	{   
	    	    	    
	    	    if (line.startsWith("Section"))
	    	    {
					String [] sectionLineParts = Converter.splitWithoutEmpty(line , " ");
					
					// The child reads its own body up to its "}", so this loop resumes at the line
					// after it.
					DataFileSection section = new DataFileSection(in);
					if(sectionLineParts.length > 1)
						section.setType ( sectionLineParts[1].trim());
					
					if(sectionLineParts.length > 2)
						section.setName ( sectionLineParts[2].trim());
	    	    	
	    	    	mSections.add(section);
	    	    }
	    	    else if (line.startsWith("{") || line.contentEquals("")) 
	    	    { 	
	    	    	// Opening braces and blank lines are skipped
	    	    }
	    	    else
	    	    {
	    	    	// Every other line is read as a "Type name = value" item. Lines that don't
	    	    	// parse, or whose value doesn't, are still added, with no name or data.
	    	    	DataItem item;
	    	    	try { item = DataItem.LoadFromString(line); }
	    	    	catch (Exception e) { item = new DataItem(); }
	    	    	
	    	    	mDataItems.add(item);
	    	    }
				

				// Trim the line
				line = in.readLine().trim();
		    }
			
		}
		catch (Exception e)
		{

		}
		
	} //LoadFromFile
	

	public DataFileSection GetSectionByName(String m_sName) 
	{
		for(DataFileSection Section : mSections)
		{
			if(Section.getName().contentEquals(m_sName))
			{
				return Section;
			}
		} 
		
		return null;
		
	} //GetSectionByName
	
	
	public List<DataFileSection> GetSectionsByType(String m_sType)
	{
		List<DataFileSection> Sections = new ArrayList<DataFileSection>();
		
		for(DataFileSection Section : mSections)
		{
			if(Section.getType().contentEquals(m_sType))
			{
				Sections.add(Section);
			}
		} 
		
		return Sections;
		
	} //GetSectionsByType
	
	
	/**
	 * Returns the first child of that type, or null.
	 */
	public DataFileSection GetSectionByType(String m_sType)
	{
		for(DataFileSection Section : mSections)
		{
			if(Section.getType().contentEquals(m_sType))
			{
				return Section;
			}
		} 
		
		return null;
		
	} //GetSectionByType

	public DataItem GetDataItemByName(String m_sName) 
	{
		for(DataItem Item : mDataItems)
		{
			if(m_sName.equals(Item.getName()))
			{
				return Item;
			}
		} 
		
		return null;
		
	} //GetDataItemByName
	
	public boolean hasDataItem(String m_sName) 
	{
		for(DataItem Item : mDataItems)
		{
			if(m_sName.equals(Item.getName()))
			{
				return true;
			}
		} 
		
		return false;
		
	} //hasDataItem
	
	
	/**
	 * Returns the live list, so changes to it affect this section.
	 */
	public List<DataItem> getDataItems() {
		return mDataItems;
	}
	public List<DataFileSection> getSections() {
		return mSections;
	}
	
	public String getName() {
		return mName;
	}

	public void setName(String mName) {
		this.mName = mName;
	}
	
	public String getType() {
		return mType;
	}

	public void setType(String mType) {
		this.mType = mType;
	}
	
	
}
