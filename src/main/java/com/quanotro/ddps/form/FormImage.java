/*
 * Holds one file to upload as a multipart part: its field name, file name, content type and the
 * whole file read into memory when it is constructed. UploadForm builds these from paths and
 * writes their bytes into the request body.
 */
package com.quanotro.ddps.form;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class FormImage
{
	private String formname;
	private String filename;
	private byte[] data;
	private String contentType = "application/jpeg";

	/**
	 * If the read fails, data stays null and the failure is only printed; UploadForm then leaves
	 * this part out.
	 */
	public FormImage(String name, String Filepath, String formname,
                     String contentType)
	{
		this.filename = name;
		this.formname = formname;
		this.contentType = contentType;
		try
		{
			data = getContent(Filepath);
		} catch (IOException e)
		{
			System.out.println("Could not completely read file");
		}
	}

	public String getFormName()
	{
		return formname;
	}

	public void SetFormName(String name)
	{
		this.formname = name;
	}

	public String getFileName()
	{
		return filename;
	}

	public void setFileName(String fileName)
	{
		this.filename = fileName;
	}

	public byte[] getData()
	{
		return data;
	}

	public void SetData(byte[] data)
	{
		this.data = data;
	}

	public String getContentType()
	{
		return contentType;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	/**
	 * Drops the byte reference so it can be collected; getData() returns null afterwards, and
	 * UploadForm then skips this part.
	 */
	public void freeBuffer()
	{
		data = null;
		System.gc();
	}

	/**
	 * Sizes the buffer from File.length() and loops because one read may return fewer bytes: a
	 * 10,000-byte file read as 4,096, 4,096 and 1,808 ends at offset 10,000. A file over
	 * Integer.MAX_VALUE bytes returns null without reading.
	 */
	public byte[] getContent(String filePath) throws IOException
	{
		File file = new File(filePath);
		long fileSize = file.length();
		if (fileSize > Integer.MAX_VALUE)
		{
			System.out.println("file too big to read");
			return null;
		}
		FileInputStream fi = new FileInputStream(file);
		byte[] buffer = new byte[(int) fileSize];
		int offset = 0;
		int numRead = 0;

		while (offset < buffer.length
				&& (numRead = fi.read(buffer, offset, buffer.length - offset)) >= 0)
		{
			offset += numRead;
		}
		// If the stream ends early, offset stays short and this throws, so the constructor leaves
		// data null.
		if (offset != buffer.length)
		{
			throw new IOException("Could not completely read file"
					+ file.getName());
		}
		fi.close();
		return buffer;
	}
}
