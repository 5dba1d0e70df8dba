package dino.mount;

import dino.util.DStringComparator;

import java.io.File;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** DUrl contains all elements of a URL and a few more.
 *  It replaces java.net.URL and can be modified.
 *  It provides intuitive names.
 */
public class DUrl   implements Serializable
{
   public String protocol_;
   public String host_;
   /**
    * -1 means no port; toString then omits it.
    */
   public int    port_     = -1;
   public String file_;
   public String ref_;
   
   public Map properties_;

   public DUrl( String protocol, String host, int port, String file)
   {
      protocol_ = protocol;
      host_     = host;
      port_     = port;
      properties_ = new TreeMap( DStringComparator.getComparator() );

    try
    {
      // A null file throws here and lands in the catch, leaving file_ and ref_ null.
      if ( ! (file.startsWith( "/" )) )
      {
	 // "a/b#x" becomes file_ "/a/b" and ref_ "x".
	 file = "/" + file;
      }

      int pos = file.indexOf( '#' );
      file_  = (pos<0) ? file                   : file.substring( 0, pos );
      ref_   = (pos<0) ? null : file.substring( pos+1 );
    } catch ( NullPointerException npe )
    {
      // no file given
      file_ = null;
      ref_  = null;
    }
   }
   
   public DUrl( String protocol, String host, String file)
   {
      this( protocol, host, -1, file);
   }
   public DUrl(String protocol, String host, int port)
   {
      this( protocol, host, port,null );
   }
   
   public DUrl(String protocol, String host)
   {
      this( protocol, host, -1,null );
   }

   /** creates a Url by splitting the spec
    * @param spec an url as a String
    */
   public DUrl( String spec ) throws MalformedURLException
   {
      // The cast picks this two-argument constructor; a bare null would be ambiguous with (String,
      // String).
      this( (DUrl)null, spec );
   }

  
   /**
     * Creates a URL from the specified
     * <code>context</code> URL and <code>spec</code> as an URL 
     *
     * @param      context  The context URL
     * @param      spec  The spec of the URL.
     */
   public DUrl( DUrl context, String spec ) throws MalformedURLException
   {
       String original = spec;
       String protocol = null;
       int start = 0;
       boolean isRelative = false;
       

       properties_ = new TreeMap( DStringComparator.getComparator() );

       try {
	   int limit = spec.length();

	   /* Strip whitespace, control characters, space */
	   while ((limit > 0) && ((spec.charAt(limit - 1) ) <= ' ')) {
	       limit--;                // eliminate trailing whitespace
	   }
	   while ((start < limit) && ((spec.charAt(start)) <= ' ')) {
	       start++;                // eliminate leading whitespace
	   }

	   // An optional "url:" prefix, in any case, is skipped.
	   if (spec.regionMatches(true, start, "url:",  0, 4)) {
	       start += 4;
	   }

	   // A spec starting with '#' skips the protocol scan and uses the context's protocol.
	   if ((limit > 0) && (spec.charAt(0) == '#')) {
	       isRelative = true;
	   }

	   // The protocol is the text before the first ':' unless a '/' comes first; "/a:b" has none.
	   for (int i = start ; !isRelative && (i < limit) ; i++) {
	       char c;

	       if ( ((c = spec.charAt(i)) == '/')) {
		   break;
	       }
	       if (c == ':') {
		   protocol = spec.substring(start, i).toLowerCase();
		   start = i + 1;
		   break;
	       }
	   }

	   // Only use our context if the protocol matches.
	   if (context != null && 
               (protocol == null || protocol.equals( context.protocol_ )))
           {
             protocol_ = context.protocol_;
	     host_ = context.host_;
	     port_ = context.port_;
	     file_ = context.file_;
	   } else {
	       protocol_ = protocol;
	   }

           // Without protocol or context the lowercased remainder becomes protocol_; "Foo" gives
           // protocol_ "foo" and leaves host_ and file_ null.
           if ( protocol_ == null )
	   {
	      protocol_ = spec.substring( start ).toLowerCase();
	      return;  // it is not possible to specify a reference or an anchor for non-protocol stuff 
	   }
	   
           // The reference runs to limit, so trailing whitespace is not part of it.
           int anchor=spec.indexOf('#',start);
	   if (anchor >= 0) {
	       ref_ = spec.substring(anchor + 1, limit);
	       limit = anchor;
	   }

           // Parse the rest of the spec
	   parseURL(this, spec, start, limit);
       } catch( Exception ex )
       {
         // Any runtime failure while parsing is reported with the original spec.
         throw new MalformedURLException( original+": "+ex );
       }
   }


   /**
     * Creates a copy of a Url
     * 
     * @param url Url which shall be copied
     */
   public DUrl( DUrl url )
   {
      // Additional properties are not copied.
      properties_ = new TreeMap( DStringComparator.getComparator() );
      protocol_ = url.protocol_;
      host_     = url.host_;
      port_     = url.port_;
      file_     = url.file_;
      ref_      = url.ref_;
   }

   public DUrl( URL url )
   {
      properties_ = new TreeMap( DStringComparator.getComparator() );
      protocol_ = url.getProtocol();
      host_     = url.getHost();
      // URL.getPort() also uses -1 for no port.
      port_     = url.getPort();
      file_     = url.getFile();
      ref_      = url.getRef();
   }

   
   /**
     * get the host name of this Url
     */
   public String getHost()
   {
      return host_;
   }
   
   /**
     * set the host name of this Url
     */
   public void setHost( String host )
   {
      host_ = host;
   }
   
   /**
     * get the port of this Url
     */
   public int getPort()
   {
      return port_;
   }
   
   /**
     * set the port of this Url
     */
   public void setPort( int port )
   {
      port_ = port;
   }
   
   /**
     * get the protocol name of this Url
     */
   public String getProtocol()
   {
      return protocol_;
   }

   public void setProtocol( String protocol )
   {
      protocol_ = protocol;
   }
   
   /**
     * get the name of the destination of this Url
     */
   public String getFile()
   {
      return file_;
   }
   
   public void setFile( String file )
   {
      file_ = file;
   }
   
   public String getRef()
   {
      return ref_;
   }

   public void setRef( String ref )
   {
      ref_ = ref;
   }

     /**
      * Parses the spec between start and limit into protocol, host, port
      * and file of this Url, starting from the values of <code>tmp</code>.
      */
    protected void parseURL(DUrl tmp, String spec, int start, int limit) 
    {

      String protocol = tmp.protocol_;
      String host     = tmp.host_;
      int    port     = tmp.port_;
      String file     = tmp.file_;
      String ref      = tmp.ref_;

        // Only a "//" authority replaces the host and port taken from tmp.
        if (start <= limit - 2 &&
	    spec.charAt(start) == '/' && 
	    spec.charAt(start+1) == '/'
	    ) {
            // break up host[:port] from path
            start += 2;
            int pathpartIndex      = spec.indexOf('/',start);
            if ( pathpartIndex < 0 || pathpartIndex > limit )
            {
               pathpartIndex = limit;
            }
            int portpartIndex      = spec.indexOf(':',start);
            // With an authority the context port is always dropped.
            port = -1;

            // A ':' counts only before the first '/'; "//h:8080/x" gives host "h" and port 8080.
            if ( portpartIndex < pathpartIndex && portpartIndex >= 0 )
            {
               // :port is in path
       		// if the port is not a number, the port stays -1
       		try {
                    port = Integer.parseInt(spec.substring(portpartIndex + 1, pathpartIndex));
                } 
                catch (Exception nfe) 
                {
               	}
       		// "//:80/x" keeps the host taken from tmp.
       		if ( portpartIndex>start )
       		{
         	   host = spec.substring(start, portpartIndex);	
               	}
            } else	
	        { 
       		    host = spec.substring(start, pathpartIndex);
	        }

	    start = pathpartIndex;
	    // The path after an authority is absolute, so the context file must not be merged in.
	    file  = null;
         } else if ( host == null ) {
	    // An empty host makes toString use the "protocol:file" form.
	    host = "";
         }

	if (start < limit) {
	    if (spec.charAt(start) == '/') {
		file = spec.substring( start, limit );
	    }
          else if ( file != null && file.length() > 0 ) 
	     {
		// relative file spec
		int ind = Math.max(file.lastIndexOf('/'),
				   file.lastIndexOf(File.separatorChar));

		// Resolves against the context file's directory; "/a/b.html" with "c.html" gives
		// "/a/c.html".
		file = file.substring(0, ind) + "/" + spec.substring(start,limit);
	    } else {
		file = "/" + spec.substring( start, limit );
	    }
	}
        
       if (file == null || file.length() == 0) {
	    // An empty path becomes the root "/".
	    file = "/";
	}

        // ref_ is not touched here, so a reference set by the caller stays.
        protocol_ = protocol;
        host_ = host;
        port_ = port;
        file_ = file;
    }

    /**
     * get the name of the file (without path)
     */
   public String getFileName()
   {
      int pos = file_.lastIndexOf( '/' );
      if ( pos < 0 )  
      {
         return file_;
      }
      // "/a/b.txt" gives "b.txt".
      return file_.substring( pos+1 );
   }
 
    
    /**
     * Compares two URLs. The result is <code>true</code> if and only
     * if both protocols are the same, the hosts are semantically
     * the same Address, the ports are equal and the file is equal.
     * The reference is not compared.
     *
     * @param      obj   the URL to compare against.
     * @return     the result of the comparison.
     */
   public boolean equals(DUrl obj) 
   {
      // This overloads rather than overrides equals(Object), so it is only chosen when the
      // argument's static type is DUrl.
      return   protocol_.equals( obj.protocol_ ) &&
            hostsEqual( host_, obj.host_ )         &&
               port_ == obj.port_                        &&
               file_.equals( obj.file_ ) ;
   }
    
   /**
     * Compares the host components of two URLs.
     * @param          h1     the <code>String</code> of the host name
     * to compare.
     * @param          h2     the <code>String</code> of the host
     * name to compare.
     * @return     <code>true</code> if and only if both strings are
     * equal or resolve to the same address; <code>false</code> otherwise.
     * @see        InetAddress
     */
   public boolean hostsEqual(String h1, String h2) {
		if (h1.equals(h2))
			return true;
		try {
			// Different host strings may trigger name lookups, which can block; a failed or
			// forbidden lookup counts as unequal.
			return InetAddress.getByName(h1).equals(InetAddress.getByName(h2));
		} catch (UnknownHostException e) {
			return false;
		} catch (SecurityException se) {
			return false;
		}
   }

   public String toString()
   {
      String add = "";
      if ( port_ != -1 )
      {
         add = ":" + port_;
      }
      String ref = "";
      if ( ref_ != null )
      {
	 ref = "#" + ref_;
      }
      String file = ( file_ != null ) ? file_ : "";
      if ( host_ != null && host_.length() > 0 )
      {
        return protocol_ + "://" + host_ + add + file + ref;
      } else {
        return protocol_ + ":" + file + ref;
      }
   }

   /**
    * stores an additional property of this Url
    */
   public void setProperty( String name, Object obj )
   {
       properties_.put( name, obj );
   } 

   /**
    * gets an additional property of this Url
    */
   public Object getProperty( String name )
   {
       return properties_.get( name );
   } 
   
   /**
    * gets the names of all additional properties of this Url
    */
   public String [] getProperties()
   {
       Set keys = properties_.keySet();
       // Passing a correctly sized array makes toArray fill it rather than allocate a new one.
       String[] result = new String[keys.size()];
       keys.toArray( result );
       return result;
   } 

}
