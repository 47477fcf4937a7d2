package de.lantevo.www;

import java.io.File;
import java.io.IOException;

/**
 * <p>
 * Utility class to process URIs. Handles file and URI related tasks, conversion of {@code file:}
 * {@link java.net.URI URI}s to and from {@link java.io.File File}s, resolving relative URIs to absolute URIs taking a
 * base URI into account and more.
 * </p>
 */
public class URIUtil
{

	private static final char fileSepChar;

	static
	{
		// Only the first character of the separator property is kept; toURI compares single
		// characters against it and rewrites each match to '/'.
		fileSepChar = System.getProperty("file.separator").charAt(0);
	}

	/**
	 * Only static helpers live here, so no instances are created.
	 */
	private URIUtil()
	{}

	/**
	 * <p>
	 * Resolves <code>uri</code> against <code>base</code> using an algorithm similar to
	 * {@link java.net.URI#resolve(java.net.URI) URI.resolve(URI)}.
	 * </p>
	 * <p>
	 * The algorithm is as follows:
	 * <ul>
	 * <li>If <code>base</code> is <code>null</code> or &quot;&quot;, return <code>uri</code>.</li>
	 * <li>Else if <code>uri</code> is &quot;&quot;, return <code>base</code>.</li>
	 * <li>Else if uri is absolute, return uri.</li>
	 * <li>Else if uri starts with a '/':
	 * <ul>
	 * <li>If base has a path, replace the path of <code>base</code> with <code>uri</code>.</li>
	 * <li>If base has no path, return a concatenation of base and uri.</li>
	 * </ul>
	 * </li>
	 * <li>Else (uri contains a relative path):
	 * <ul>
	 * <li>If base has a path, replace the portion of the path of <code>base</code> right of the last '/' by
	 * <code>uri</code>.</li>
	 * <li>If base has no path, return a concatenation of base, a '/' and <code>uri</code>.</li>
	 * </ul>
	 * </li>
	 * </ul>
	 * </p>
	 * @param uri a relative or absolute URI, must not be <code>null</code> unless <code>base</code> is
	 * <code>null</code> or empty
	 * @param base a relative or absolute URI denoting the base to resolve the first argument against, may be
	 * <code>null</code>
	 * @return a resolved URI
	 * @throws IllegalArgumentException if {@code uri == null} and <code>base</code> is neither <code>null</code> nor
	 * empty
	 */
	public static String resolve(final String uri, final String base)
	{
		final String result;
		if ((base == null) || "".equals(base))
		{
			result = uri;
		}
		else
		{
			if (uri == null)
			{
				throw new IllegalArgumentException("URI must not be null");
			}
			if ("".equals(uri))
			{
				result = base;
			}
			else
			{
				if (isAbsolute(uri))
				{
					result = uri;
				}
				else
				{
					// For a relative base this is 0, so a uri starting with '/' replaces the whole
					// base.
					final int pathBegin = getPathBegin(base);
					if (uri.charAt(0) == '/')
					{
						if (pathBegin < 0)
						{
							result = base + uri;
						}
						else
						{
							result = base.substring(0, pathBegin) + uri;
						}
					}
					else
					{
						if (pathBegin < 0)
						{
							result = base + "/" + uri;
						}
						else
						{
							// lastSlash can be -1 for a relative base without '/', giving
							// substring(0, 0), so the uri replaces the base entirely: "a.html"
							// resolved against "dir" gives "a.html".
							final int lastSlash = base.lastIndexOf('/');
							result = base.substring(0, lastSlash + 1) + uri;
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Returns the index of the path's leading '/' in an absolute URI, -1 if it has none, and 0 for
	 * any relative URI.
	 */
	private static int getPathBegin(final String uri)
	{
		final int begin;
		if (isAbsolute(uri))
		{
			final int doubleSlash = uri.indexOf("//");
			if (doubleSlash >= 0)
			{
				begin = uri.indexOf('/', doubleSlash + 2);
			}
			else
			{
				// Without an authority, the first '/' after the scheme starts the path, as in
				// "file:/tmp" giving 5.
				begin = uri.indexOf('/');
			}
		}
		else
		{
			begin = 0;
		}
		return begin;
	}

	/**
	 * Returns the path portion of an absolute or relative URI.
	 * @param uri a relative or absolute URI
	 * @return the path of the URI or <code>null</code>, if {@code uri} is absolute and does not contain the second
	 * {@code /}.
	 */
	public static String getPath(final String uri)
	{
		final int pathBegin = getPathBegin(uri);
		if (pathBegin < 0)
		{
			return null;
		}
		else
		{
			return uri.substring(pathBegin);
		}
	}

	/**
	 * Tests, if an URI is absolute that is if it contains a scheme part.
	 * @param uri an (supposed) URI
	 * @return <code>true</code> if <code>uri</code> is an absolute URI (scheme part found) else <br>
	 * <code>false</code>
	 */
	public static boolean isAbsolute(final String uri)
	{
		// An index of 0 means ":" is the first character, which gives an empty scheme and so is
		// not counted as absolute.
		return getSchemeEnd(uri) > 0;
	}

	/**
	 * Returns the scheme part of an absolute URI.
	 * @param uri The URI to return the scheme part for.
	 * @return the scheme part of the specified URI or <code>null</code> if the URI is not absolute.
	 */
	public static String getScheme(final String uri)
	{
		final int schemeEnd = getSchemeEnd(uri);
		if (schemeEnd <= 0)
		{
			return null;
		}
		return uri.substring(0, schemeEnd);
	}

	/**
	 * Returns the index of the first ':' if every character before it is a valid scheme character,
	 * otherwise -1; "C:\x" gives 1 and "./a:b" gives -1.
	 */
	private static int getSchemeEnd(final String uri)
	{
		final int length = uri.length();
		for (int i = 0; i < length; i++)
		{
			final char ch = uri.charAt(i);
			if (ch == ':')
			{
				return i;
			}
			else if (!isSchemeChar(ch, i))
			{
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Converts a {@code file://} URI into a plain file name. Each {@code %xx} escape is decoded to a single
	 * character.
	 * @param uri a {@code file:} URI
	 * @return a filename in the format valid for the local operation sytem
	 * @throws IllegalArgumentException if <code>uri</code> is <code>null</code>
	 * @throws URIException if <code>uri</code> is not a {@code file:} URI or is not well-formed.
	 */
	public static File toFile(final String uri)
	{
		if (uri == null)
		{
			throw new IllegalArgumentException("URI must not be null");
		}
		if (uri.startsWith("file://"))
		{
			// The '/' after the authority is the root of a Unix path, so it is kept there.
			final int i = uri.indexOf('/', 7) + (fileSepChar == '/' ? 0 : 1);
			final StringBuffer buffer = new StringBuffer();
			for (int index = i; index < uri.length(); index++)
			{
				final char ch = uri.charAt(index);
				switch (ch)
				{
					case '%':
						// Each escape gives one char from two hex digits, so "%20" becomes a
						// space. Multi-byte UTF-8 sequences are not combined. A '%' within the
						// last two characters throws StringIndexOutOfBoundsException.
						buffer.append((char) (hexDigitToInt(uri.charAt(index + 1)) * 16
							+ hexDigitToInt(uri.charAt(index + 2))));
						index += 2;
						break;
					default:
						buffer.append(ch);
						break;
				}
			}
			return new File(buffer.toString());
		}
		throw new URIException("not a 'file:' URI");
	}

	/**
	 * Converts a {@link File File} to a {@code file:} URI. Characters up to 0xFF that are not legal in the URI are
	 * written as {@code %} followed by their two-digit hexadecimal code; characters above 0xFF stay as they are.
	 * @param file a file to create the URI for
	 * @return a {@code file:} URI representing <code>file</code>.
	 * @throws IllegalArgumentException if <code>file</code> is <code>null</code>
	 * @throws URIException if a {@code IOException} is thrown from {@link File#getCanonicalPath()
	 * getCanonicalPath()}
	 */
	public static String toURI(final File file)
	{
		return toURI(file, null);
	}

	public static String toURI(final File file, final String authority)
	{
		if (file == null)
		{
			throw new IllegalArgumentException("file must not be null");
		}
		try
		{
			final String canonicalPath = file.getCanonicalPath();
			final StringBuffer buffer = new StringBuffer();
			buffer.append("file://");
			if (authority != null)
			{
				buffer.append(authority);
			}
			buffer.append("/");
			// Avoids a doubled slash for Unix paths, because "/" has already been appended after
			// the authority.
			final int i = canonicalPath.charAt(0) == '/' ? 1 : 0;
			for (int ii = i; ii < canonicalPath.length(); ii++)
			{
				final char ch = canonicalPath.charAt(ii);
				if (ch == fileSepChar)
				{
					buffer.append('/');
				}
				else if (isLegalChar(ch) || ch > 0xFF)
				{
					// An escape holds one char up to 0xFF, so a char above is kept as it is, as an
					// RDF URI reference may hold it.
					buffer.append(ch);
				}
				else
				{
					// Always two hex digits, so a code below 0x10 gets a leading zero.
					buffer.append('%').append(Integer.toHexString(0x100 | ch).substring(1));
				}
			}
			return buffer.toString();
		}
		catch (IOException e)
		{
			throw new URIException("cannot create canonical path: " + e.getMessage());
		}
	}

	/**
	 * Returns <code>true</code> if and only if the arguement is a legal scheme part character.
	 * @param c an arbitrary character
	 * @param index the index of <code>c</code> in the overall scheme part of the URI
	 * @return true if <code>c</code> is a legal scheme character else <code>false</code>
	 */
	public static boolean isSchemeChar(final char c, final int index)
	{
		// The first scheme character must be an ASCII letter; after it, digits and '+', '-', '.'
		// are also allowed.
		if (index == 0)
		{
			return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'));
		}
		else
		{
			return isLetterOrDigit(c) || c == '+' || c == '-' || c == '.';
		}
	}

	/**
	 * Returns <code>true</code> if and only if the arguement is a letter or a digit. The check itself is ASCII-based
	 * rather than locale-sensitive.
	 * @param c an arbitrary character
	 * @return true if <code>c</code> is an ASCII letter or digit else <code>false</code>
	 */
	public static boolean isLetterOrDigit(final char c)
	{
		return ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9'));
	}

	/**
	 * @param c an arbitrary character
	 * @return <code>true</code> if and only if the specified character may appear in a {@code file:} URI.
	 */
	public static boolean isLegalChar(final char c)
	{
		return isLetterOrDigit(c) || isOtherLegalChar(c);
	}

	/**
	 * Characters written unescaped in file: URIs besides letters and digits; '%' is not among them
	 * and is therefore always escaped.
	 */
	private final static String otherLegalChars = "_-!.~'()*,;:$&+=?/[]@";

	public static boolean isOtherLegalChar(final char c)
	{
		for (int i = 0, len = otherLegalChars.length(); i < len; i++)
		{
			if (otherLegalChars.charAt(i) == c)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Accepts upper and lower case hex digits: 'b' gives 11 and 'F' gives 15.
	 */
	private static int hexDigitToInt(final char digit)
	{
		if (digit >= '0' && digit <= '9')
		{
			return digit - '0';
		}
		else if (digit >= 'a' && digit <= 'f')
		{
			return digit - 'a' + 10;
		}
		else if (digit >= 'A' && digit <= 'F')
		{
			return digit - 'A' + 10;
		}
		else
		{
			throw new URIException("illegal character in hex code: " + digit);
		}
	}

	public static void main(final String[] args)
	{
	}
}
