/*
 * A panel showing a heading above a centered, scrollable image, filled through the activation
 * framework command interface. setCommandContext sets a localized heading from the handler's name
 * and passes the handler's stream to loadImage. loadImage reads the stream fully into memory and
 * hands the bytes to the AWT toolkit. An empty stream shows a warning text instead, and a read
 * error shows an error text.
 */
package com.lormenix.explorer;

import dino.louse.DProperties;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.CommandObject;
import javax.activation.DataHandler;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class ImageViewer extends JPanel implements CommandObject
{

private JLabel name_label_;
private JLabel img_label_;

private static final String LOAD_WARNING = DProperties.getLangString("dlgWarningLabel");
private static final String LOAD_ERROR = DProperties.getLangString("dlgErrorLabel");

public ImageViewer()
{
  super(new BorderLayout(10,10));
  setBorder(new EmptyBorder(8,8,8,8));
  name_label_ = new JLabel();
  add(name_label_, BorderLayout.NORTH);
  
  // Keeps the label's font family, but makes it bold and four points larger.
  name_label_.setFont(new Font(name_label_.getFont().getName(), Font.BOLD, name_label_.getFont().getSize()+4));
  
  img_label_ = new JLabel();
  img_label_.setHorizontalAlignment(SwingConstants.CENTER);
  JScrollPane scroll = new JScrollPane();
  scroll.getViewport().add(img_label_);
  
  add(scroll, BorderLayout.CENTER);
    
}

/**
CommandObject: Set the context for this viewer.
@param handler the data handler supplying name and image data
*/
public void setCommandContext( String verb, DataHandler handler ) throws IOException
{
  name_label_.setText(DProperties.getLangString("dlgHeadLabel", handler.getName()));
  loadImage (handler.getInputStream());
}

public void loadImage( InputStream istream )
{
    Image image = null;
    BufferedInputStream bis = new BufferedInputStream( istream );
    try
    {	// read in all of the little bits into a big fat ByteArrayOutputStream...
        ByteArrayOutputStream os = new ByteArrayOutputStream( 1024 );
        byte[] buffer = new byte[1024];
        int r;
        // Copies 1024-byte chunks until read signals the end of the stream.
        while ( (r = bis.read( buffer ))>0 )
        {
            os.write( buffer, 0, r );
        }
        bis.close();
        os.flush();
        buffer = os.toByteArray();
        
        // Only the text is set here; an icon from an earlier load stays in place.
        if ( buffer.length == 0 )
        {
            img_label_.setText(LOAD_WARNING);
            return;
        }
            
        // No decoding happens here, so bytes in an unknown format raise no exception at this
        // point.
        image = Toolkit.getDefaultToolkit().createImage( buffer );
    }
    catch ( IOException ioe )
    {
        System.err.println(ioe.toString());
        img_label_.setText(LOAD_ERROR);
        return;
    }
    finally
    {
        // Runs on every path, including both early returns.
        try
        {
            bis.close();
        }
        catch ( IOException e )
        {
            System.err.println(e.toString());
        }
    }
    
    // we now have an image - show it
    img_label_.setIcon(new ImageIcon(image));
}
}
