/*
 * Parses a text file of nested blocks into a tree of DataFileSection objects and offers lookups on
 * the top-level ones. Both constructors hand an InputStream to load, which scans for lines
 * beginning with "Section". Each such line passes the shared BufferedReader to a new
 * DataFileSection, which reads its own body up to the closing brace, so the scan resumes after
 * that block. Top-level lines outside a section are ignored.
 */
package com.evlarel.spinjumper.file;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.evlarel.spinjumper.utils.Converter;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class DataFile {
	
	/// List of the Sections in this Data File
	List<DataFileSection> mSections;
	
	public DataFile(InputStream is)
	{
		mSections =  new ArrayList<DataFileSection>();
		
		load(is);
		
	} //DataFile
	
	public DataFile(String filename)
	{
		mSections =  new ArrayList<DataFileSection>();
		
		FileHandle file = Gdx.files.internal(filename);
		
		// The whole asset is read into memory first, so load sees a plain byte stream, as with the
		// other constructor.
		InputStream is = new ByteArrayInputStream(file.readBytes());
		
		load(is);
		
	} //DataFile
	
	private void load(InputStream is)
	{
		try
		{
			BufferedReader br =  new BufferedReader ( new InputStreamReader (is));
				
			String line = br.readLine();
	    	// The do-while body runs before any null check, so an empty stream makes trim throw;
	    	// the catch then logs it and the file has no sections.
	    	do
	    	{   
	    		// Trim the line
	    	    line = line.trim();
	    	    
	    	    if (line.startsWith("Section"))
	    	    {
	    	    	DataFileSection section = new DataFileSection(br);
	    	    	
					// For example, "Section Level first" gives type "Level" and name "first".
					// Without a second word the type stays "", and without a third the name does.
					String [] sectionLineParts = Converter.splitWithoutEmpty(line , " ");
					if(sectionLineParts.length > 1)
						section.setType ( sectionLineParts[1].trim());
					
					if(sectionLineParts.length > 2)
						section.setName( sectionLineParts[2].trim());
	    	    	
	    	    	mSections.add(section);
	    	    	
	    	    }

	          line = br.readLine();   
		    }
	    while( line!=null );
			
		}
		catch (Exception e)
		{
			Gdx.app.log(DataFile.class.getName(), e.getMessage());
		}
		
	} //load
	

	/**
	 * Returns the first top-level section whose name matches exactly, or null; nested sections are
	 * not searched.
	 */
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
	
	
	/**
	 * Collects every matching top-level section in file order; returns an empty list, never null,
	 * when none match.
	 */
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
	
	
	
}
