/*
 * Panel with a host[:port] field and a collection field that together supply a remote URL to
 * mount. getDUrl splits an optional port off the host text and combines host, port and collection
 * with the protocol given at construction.
 */
package com.lormenix.explorer;

import dino.mount.DUrl;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.MalformedURLException;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**  
 * This class implements the DMountPanelIfc (graphical user interface) for a remote host.
 */

public class DMountRemotePanel extends JPanel implements DMountPanelIfc {
        
    String protocol_;
    JTextField file_field_,host_field_;    

    public DMountRemotePanel(String offset_name, String field_name) {
        super();
        setLayout(new GridLayout(1,1));
        
        JPanel all = new JPanel();        
        protocol_ = offset_name; 
	file_field_ = new JTextField(25);
        host_field_ = new JTextField(25);
        
        // The false argument creates the panel without double buffering.
        JPanel top = new JPanel(false);
        top.setLayout(new BoxLayout(top,BoxLayout.X_AXIS));
        top.add(new JLabel(" Host[:Port]:"));
                
        top.add(host_field_);        
        top.setBorder( new EmptyBorder(new Insets(7,0,7,0)) );
        
        JPanel mid = new JPanel(false);
        mid.setLayout(new BoxLayout(mid,BoxLayout.X_AXIS));
        mid.add(new JLabel(" Collection: "));        
        mid.add(file_field_);
        mid.setBorder( new EmptyBorder(new Insets(7,0,7,0)) );
        
        all.setLayout(new BoxLayout(all,BoxLayout.Y_AXIS));                
        all.add(top);
        all.add(mid);
        Dimension pref = new Dimension(500,100);
        all.setPreferredSize(pref);
        add(all);
    }
            
    public DUrl getDUrl() throws MalformedURLException {
        String host = host_field_.getText().trim();
        int port = -1;
        // The last colon separates the port: "server:8080" gives host "server" and port 8080. If
        // the text after it is not a number, as in "server:" or "server:abc", the port stays -1
        // and the host keeps the colon and suffix.
        int pos = host.lastIndexOf(':');
        if(pos >= 0) {
            String port_str = host.substring(pos+1);
            try {
                port = Integer.parseInt(port_str.trim());
                host = host.substring(0, pos);
            } catch(NumberFormatException e) {
                port = -1;
            }
        } 
        
        // The trimmed collection text becomes the URL path.
        return new DUrl(protocol_,host,port,file_field_.getText().trim());
    }

    public Component getComponent() {
        return this;
    }
}
