/*
 * An image icon whose picture is chosen from a MIME content type, and which can act as an
 * activation framework command object. A static initializer cuts one strip image into icons and
 * files them in a default cache, under full base types like "text/html" and primary types like
 * "audio". setIconImage tries the base type, then the primary type, then "unknown", and copies
 * hits from the default cache into a second cache shared by all instances. The no-argument and
 * null constructors skip the lookup and leave the icon without an image.
 */
package com.lormenix.explorer;

import com.lormenix.util.ImageLoader;

import dino.awt.image.DImageStriper;
import dino.louse.DProperties;

import java.awt.Image;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.activation.CommandObject;
import javax.activation.DataHandler;
import javax.activation.MimeType;
import javax.activation.MimeTypeParseException;
import javax.swing.ImageIcon;

public class IconMapper extends ImageIcon implements CommandObject
{
    // the to be used image cache
    private static HashMap default_icon_cache_ = new HashMap();
    /**
     * Keyed by base type or primary type; a base type that matched nothing is stored here mapped
     * to the unknown icon.
     */
    private static HashMap icon_cache_         = new HashMap();
    private static String EXPLORER_ICONS       = "mimetype_icons.gif";

    // please update this if you change the icons
    private static final String[] default_icon_keys_ =
    {
        "audio", "unknown", "image", "video",
        "application/vnd.ms-excel", "application/vnd.ms-powerpoint",
        "application/msword", "application/pdf",
        "application/postscript", "x-world/x-vrml",
        "text", "application/x-compress",
        "application/x-compressed", "application/x-gzip",
        "application/x-stuffit", "application/x-tar",
        "application/x-zip-compressed", "text/html",
        "text/java", "application/x-java",
        "application/vnd.lormenix-hmi"
    };
    
    /**
     * Gives the strip position for each key, matched by array position; the six compression and
     * archive types share image 11, so 21 keys use 16 images.
     */
    private static final int default_icon_index_[] =
    {
        0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 11, 11, 11, 11, 11, 12, 13, 14, 15
    };
    
    /**
     * Count of images taken from the strip; it must be above 15, the largest value in
     * default_icon_index_.
     */
    private static int GLOBAL_ICONS_NUM = 16;
    
    static
    {
        // This class object and the file name are passed to ImageLoader, and the class's package
        // name builds the path in the failure message.
        Class cls = (new Dummy()).getClass();
        
        try
        {
            Image images = ImageLoader.loadImage( cls, EXPLORER_ICONS );
            Image icon_images[] = (new DImageStriper( images )).getImages( GLOBAL_ICONS_NUM );
            
            // Both the key array and the index array must keep the same length and order, or keys
            // get the wrong icons.
            for ( int i = 0; i < default_icon_keys_.length; i++ )
            {
                default_icon_cache_.put( default_icon_keys_[i], icon_images[default_icon_index_[i]] );
            }
        }
        catch ( Exception e )
        {
            // After a failure the default cache may be empty, so lookups find nothing; the message
            // turns a class a.b.Dummy into the path a/b/mimetype_icons.gif.
            String name = cls.getName();
            String full_name = name.substring( 0, name.lastIndexOf( '.' ) );
            full_name = full_name.replace( '.', '/' );
            System.out.println( "Couldn't load images, File: " + full_name + "/" + EXPLORER_ICONS +
                                " not found.\n" + e );
        }
    }


    public IconMapper()
    {
        this( null );
    }
    
    public IconMapper( String contentType )
    {
        if ( contentType != null )
            setIconImage( contentType );
    }
    
    private String getBaseName( MimeType contentType )
    {
        StringBuffer basename = new StringBuffer();
        
        basename.append( contentType.getPrimaryType() );
        basename.append( "." );
        basename.append( contentType.getSubType() );
        basename.append( ".gif" );
        
        return basename.toString();
    }
    
    private String getPrimaryName( MimeType contentType )
    {
        StringBuffer basename = new StringBuffer();
        
        basename.append( contentType.getPrimaryType() );
        basename.append( ".gif" );
        
        return basename.toString();
    }
    
    private Image loadLocalImage( String name )
    {
        Image retval = null;
        
        try
        {
            retval = ImageLoader.loadImage( new FileInputStream( DProperties.getUserResourceFile( ".hwjava" + File.separator + "image" + File.separator + name ) ) );
        }
        catch ( IOException ioexc )
        {
        }
        
        return retval;
    }
    
    public void setIconImage( String contentType )
    {
        Image retval = null;
        
        // A null type, or a MimeTypeParseException, skips every step, so null is what reaches
        // setImage.
        if ( contentType != null ) try
        {
            MimeType mimeType         = new MimeType( contentType );
            
            // Step one looks up the exact base type, first in the shared cache and then in the
            // defaults; a hit in the defaults is copied into the shared cache.
            retval = (Image)icon_cache_.get( mimeType.getBaseType() );
            
            if ( retval == null )
            {
                retval = (Image)default_icon_cache_.get( mimeType.getBaseType() );
                if ( retval != null )
                {
                    icon_cache_.put( mimeType.getBaseType(), retval );
                }
            }
            
            // Step two uses the primary type alone, so "audio/mpeg" with no entry of its own gets
            // the "audio" icon; the base type is not cached, so the next call repeats steps one
            // and two.
            if ( retval == null )
            {
                retval = (Image)icon_cache_.get( mimeType.getPrimaryType() );
            }
            
            if ( retval == null )
            {
                retval = (Image)default_icon_cache_.get( mimeType.getPrimaryType() );
                if ( retval != null )
                {
                    icon_cache_.put( mimeType.getPrimaryType(), retval );
                }
            }
            
            // Step three takes the "unknown" icon and also stores it under the base type, so the
            // next call for that type ends at step one.
            if ( retval == null )
            {
                String unknown = "unknown";
                retval = (Image)icon_cache_.get( unknown );
                
                if ( retval == null )
                {
                    retval = (Image)default_icon_cache_.get( unknown );
                    if ( retval != null )
                    {
                        icon_cache_.put( unknown, retval );
                    }
                }
                
                if ( retval != null )
                {
                    icon_cache_.put( mimeType.getBaseType(), retval );
                }
            }
        }
        catch ( MimeTypeParseException mtpexc )
        {
        }
        
        setImage( retval );
    }
         
    /**
     Set the icon from the content type of the given data handler.
     @param handler the data handler
     */
    public void setCommandContext( String verb, DataHandler handler ) throws IOException
    {
        // Only the handler's content type is used; the verb is ignored.
        setIconImage( handler.getContentType() );
    }

}
