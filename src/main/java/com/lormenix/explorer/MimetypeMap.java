/*
 * Loads MIME type mappings and command mappings once, when the class initializes, from files under
 * .hwjava in the system and user resource folders. The system mimetype.txt fills both
 * extension_map_ and a MimetypesFileTypeMap, and the user copy is layered on top. Without a
 * readable system file the user file alone is used, and with neither the map is built with no
 * file. commandmap.txt is handled the same way, into a MailcapCommandMap set as the activation
 * framework default. init() only forces this loading, and the getters read the type map.
 */
package com.lormenix.explorer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.activation.MimetypesFileTypeMap;

public class MimetypeMap {
    
    /**
     * Relative path handed to DProperties, which resolves it against the system or the user
     * resource folder.
     */
    private static final String MIMETYPE_FILE_NAME    = new StringBuffer().append( ".hwjava" ).append( File.separator ).append( "mimetype.txt" ).toString();
    private static final String COMMAND_MAP_FILE_NAME = new StringBuffer().append( ".hwjava" ).append( File.separator ).append( "commandmap.txt" ).toString();
    private static final String EXPLORER_JAR_FILE     = "explorer.jar";
    
    /**
     the default mimetype/extension map
     */
    protected static MimetypesFileTypeMap mimetype_map_;
    
    /**
     the extension_map   . map search key is the extension, entries are mime types
     */
    public static HashMap extension_map_;
    
    static {
        // The system file is opened before parsing, so if it is missing the catch below runs and
        // the user file is used alone.
        try {
            // initialize extension_map_
            extension_map_ = new HashMap ();
            
            //first check the system resource file for mimetype.txt
            FileInputStream fis = new FileInputStream( dino.louse.DProperties.getSystemResourceFile( MIMETYPE_FILE_NAME ) );
            parseExtensionMap( dino.louse.DProperties.getSystemResourceFile( MIMETYPE_FILE_NAME ) );
            
            // initialize mimetype_map
            mimetype_map_ = new MimetypesFileTypeMap( fis );
            fis.close();
            //now check for user defined mimetypes
            try {
                // User entries are parsed after the system ones, so they replace system entries
                // for the same extension; a missing user file throws here and is ignored.
                parseExtensionMap( dino.louse.DProperties.getUserResourceFile( MIMETYPE_FILE_NAME ) );
                fis = new FileInputStream( dino.louse.DProperties.getUserResourceFile( MIMETYPE_FILE_NAME ) );
                int n = 0;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                while ( (n = fis.read( buf )) > 0 ) {
                    baos.write( buf, 0, n );
                }
                fis.close();
                // addMimeTypes takes the whole file text in mime.types format, decoded with the
                // platform charset by toString.
                mimetype_map_.addMimeTypes( baos.toString() );
            }
            catch ( IOException ex ) {}
        }
        catch ( IOException exc ) {
            try {
                parseExtensionMap( dino.louse.DProperties.getUserResourceFile( MIMETYPE_FILE_NAME ) );
                FileInputStream fis = new FileInputStream( dino.louse.DProperties.getUserResourceFile( MIMETYPE_FILE_NAME ) );
                // initialize mimetype_map
                mimetype_map_ = new MimetypesFileTypeMap( fis );
                fis.close();
            }
            catch ( IOException exc2 ) {
                // Neither file was readable, so the map comes from the no-argument constructor.
                mimetype_map_ = new MimetypesFileTypeMap ();
            }
        }
        
        try {
			FileInputStream fis = new FileInputStream( dino.louse.DProperties.getSystemResourceFile( COMMAND_MAP_FILE_NAME ) );
            MailcapCommandMap commandmap = new MailcapCommandMap( fis );
            fis.close();
			// The map is installed before the user file is read, so a failing user read leaves the
			// system commands in place.
			CommandMap.setDefaultCommandMap( commandmap );
			
            try {
                fis = new FileInputStream( dino.louse.DProperties.getUserResourceFile( COMMAND_MAP_FILE_NAME ) );
                
                int n = 0;
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                while ( (n = fis.read( buf )) > 0 ) {
                    baos.write( buf, 0, n );
                }
                fis.close();
                // User mailcap lines are added to the same map that is already the default.
                commandmap.addMailcap( baos.toString() );
            }
            catch ( IOException ex ) {
            }
        }
        catch ( IOException exc ) {
            // Without the system file, the user file alone becomes the default map; if that fails
            // too, the framework's default map is not replaced.
            try {
                FileInputStream commandfis = new FileInputStream( dino.louse.DProperties.getUserResourceFile( COMMAND_MAP_FILE_NAME ) );
                CommandMap.setDefaultCommandMap( new MailcapCommandMap( commandfis ) );
                commandfis.close();
            }
            catch ( IOException exc2 ) {
            }
        }
    }
    
    /**
     just parse the tightly defined extension map
     @param file the file to parse
     @exception java.io.IOException
     **/
    private static void parseExtensionMap (File file) throws IOException {
        BufferedReader br = new BufferedReader (new FileReader (file));
        try {
        String linebuf = null;
        
        while ((linebuf = br.readLine ()) != null)
        {
            // line is commented out or is an empty line
            linebuf = linebuf.trim ();
            // Lines are trimmed first, so indented # lines and lines holding only spaces are
            // skipped.
            if (linebuf.startsWith ("#") || (linebuf.equals ("")))
                continue;
            
            // first token is the mime type, the rest are extensions
            String mimetype = null;
            String tmpstr;
            // Example: "image/png png PNG" maps both png and PNG to image/png; keys are case
            // sensitive, and a later line replaces an earlier one for the same extension.
            StringTokenizer st = new StringTokenizer (linebuf);
            if (st.hasMoreTokens ())
                mimetype = st.nextToken ();
            
            while (st.hasMoreTokens ())
            {
                tmpstr = st.nextToken ();
                extension_map_.put (tmpstr, mimetype);
            }
        }
        } finally {
            br.close ();
        }
    }
    
    /**
     * The empty body exists only so that calling it runs the static initializer if it has not run
     * yet.
     */
    public static void init() {
        /* method to ensure that static variables of this class are initialized */
    }
    
    public static String getContentType (File f) {
        return (mimetype_map_.getContentType (f));
    }
    
    public static String getContentType (String filename) {
        return (mimetype_map_.getContentType (filename));
    }
    
    public static MimetypesFileTypeMap getMap () {
        return (mimetype_map_);
    }
    
}
