/*
 * Builds a modal Swing form from parameter specifications and turns the values the user edits into
 * a parameter set. The required-attribute specifications are read from a multi-valued attribute of
 * the persisted object, with %%name%% tokens replaced by that object's own attribute values, and
 * then parsed. Each spec's type code is mapped to a Java class, a handler is found for that class,
 * and the handler is filled with name, default, enum choices, range and caption. Prompted handlers
 * add editors to the form, while non-prompted ones with a default go straight into the parameter
 * set. The buttons and the window-closing listener record whether the user canceled, and
 * getParameters then converts the handler values, while showOutputParameters reuses the specs kept
 * at construction to show output values read-only.
 */
package dino.mount.hwtp.service;

import com.lormenix.hwapi.HWAPIAttribute;
import com.lormenix.hwapi.HWAPIContent;
import com.lormenix.hwapi.HWAPIError;
import com.lormenix.hwapi.HWAPILanguageString;
import com.lormenix.hwapi.HWAPIObject;
import com.lormenix.hwapi.HWAPIStringArray;
import com.lormenix.hwdcapi.BooleanHolder;
import com.lormenix.hwdcapi.FloatHolder;
import com.lormenix.hwdcapi.HWDCAPIEnumSpec;
import com.lormenix.hwdcapi.HWDCAPINamedValue;
import com.lormenix.hwdcapi.HWDCAPIParamSpec;
import com.lormenix.hwdcapi.HWDCAPIParamSpecs;
import com.lormenix.hwdcapi.HWDCAPIParameters;
import com.lormenix.hwdcapi.HWDCAPIPointer;
import com.lormenix.hwdcapi.HWDCAPIRangeSpec;
import com.lormenix.hwdcapi.HWDCAPIValue;
import com.lormenix.hwdcapi.IntegerHolder;
import com.lormenix.hwdcapi.StringHolder;

import dino.ant.DAntCallback;
import dino.ant.DAntException;
import dino.ant.service.DInteractable;
import dino.awt.gui.DLabelUtilities;
import dino.awt.gui.DStandardJPanel;
import dino.handler.DHandler;
import dino.handler.DHandlerManager;
import dino.handler.DListEntry;
import dino.handler.com.lormenix.hwapi.HWAPILanguageStringHandler;
import dino.louse.DHTMLStringConverter;
import dino.louse.DProperties;
import dino.mount.hwtp.DHWApiException;
import dino.mount.hwtp.DHWPropertiesConverter;
import dino.mount.hwtp.DHWTPAntPersistence;
import dino.mount.hwtp.DHWUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

// A required attributes handler panel
public class
DHWRequiredAttributesPanel
    extends JPanel
    implements DInteractable {

    /**
     * Localized texts are looked up once, when the class is initialized, so a later change of
     * language does not reach them.
     */
    public static String required_attributes_title_ = DProperties.getLangString("lblRequAttrTitle");
    public static String dc_param_title_ = DProperties.getLangString("lblDCParameterTitle");
    public static String general_description_ = DProperties.getLangString("lblRequAttrDescription");

    /**
     * Each value of this attribute is one textual parameter spec, and together they are parsed in
     * getRequiredAttributes.
     */
    public static final String HW_REQUIRED_CHILD_ATTRIBUTE = "HW_ReqChildAttr";
    /**
     * Static mode flag shared by every instance. Each newInstance overload sets it before building
     * a panel, and both addAllRequiredComponents and the dialog title read it, so the most recent
     * call decides the mode.
     */
    private static boolean is_dc_param_dlg_ = true;

    private boolean handle_out_params_ = false;


    /**
     * Holds one DHandler per spec that got a handler, in spec order: the DC parameter handlers
     * first, then the required-attribute handlers. Non-prompted specs are included too.
     */
    private Vector           handlers_;
    /**
     * This is the dialog that interact and the Close button dispose; interact sets it to null
     * afterwards.
     */
    private Dialog           parent_dialog_;
    /**
     * Package-visible so the window listener can mark a close as a cancel.
     */
    boolean                  was_canceled_;
    /**
     * Set to true once a prompted editor, or a displayable output value, has been added; the
     * dialog is shown only when this is true.
     */
    private boolean          needs_visualization_;
    /**
     * The first focusable editor, which validateTree focuses once and then clears.
     */
    private Component        needfocus_;
    private String parent_name_;
    /**
     * Collects values in three steps: parentidentifier and non-prompted defaults while the panel
     * is being built, then the converted handler values in getParameters.
     */
    private HWDCAPIParameters parameters_;
    /**
     * Kept so getParameters can look up the type codes and showOutputParameters can look up the
     * inout flags and captions.
     */
    private HWDCAPIParamSpecs dc_param_specs_ = null;
    /**
     * Created only when the DC specs contain hw_requiredattributes; it gathers the values of the
     * handlers from req_child_idx onward.
     */
    private HWAPIObject req_attrib_object_;
    /**
     * The number of handlers created from the DC specs, which marks where the required-attribute
     * handlers begin in handlers_.
     */
    private int req_child_idx;

    /**
     * Builds the whole form but does not show it; the newInstance overloads decide whether a modal
     * dialog is displayed.
     */
    public
    DHWRequiredAttributesPanel(JDialog dialog,
                               HWDCAPIParamSpecs specs,
                               HWDCAPIParamSpecs dc_specs,
                               String parent_name,
                               boolean add_specs,
                               DHWTPAntPersistence persistence, String[] languages)
        throws DAntException {

        // closing the dialog counts as cancel
        dialog.addWindowListener(new DHWRequiredAttributesPanel$1(this));

        parent_name_ = parent_name;

        // no handlers yet
        handlers_     = new Vector();
        //Make sure we really get a layout...
        setLayout(new GridLayout(1,1));
        // DC parameters are placed at the top and required attributes below them, inside a single
        // scroll pane.
        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout());
        JPanel dc_panel = new JPanel(new BorderLayout());
        JPanel specs_panel = new JPanel(new BorderLayout());
        panel.add(dc_panel, BorderLayout.NORTH);
        panel.add(specs_panel, BorderLayout.CENTER);
        needs_visualization_ = false;
        parameters_ = new HWDCAPIParameters();
        // fill out the dc parameters
        if(dc_specs != null) {
            // Must run before req_child_idx is recorded so that the boundary counts exactly the DC
            // handlers.
            addAllRequiredComponents(dc_panel, dc_specs, persistence, languages);
            dc_param_specs_ = dc_specs;
        }
        // With no DC specs this is 0, so getParameters treats every handler as a required
        // attribute.
        req_child_idx = handlers_.size();
        // Required-attribute editors are added only when add_specs is true.
        if(specs != null && add_specs)
            addAllRequiredComponents(specs_panel, specs, persistence, languages);
        JScrollPane sp = new JScrollPane();
        sp.setViewportView(panel);
        JPanel rpanel = new JPanel();
        rpanel.setLayout(new BorderLayout(0, 10));
        Component l = DLabelUtilities.createMultiLinedLabel(general_description_);
        rpanel.add(sp, BorderLayout.CENTER);
        rpanel.add(l, BorderLayout.SOUTH);
        add(rpanel);

        // Example sizing on a 1920x1080 screen: the width becomes 960, and if the preferred width
        // was 1200, the height grows by one horizontal scrollbar height. A preferred height above
        // 810, which is 0.75 of 1080, is clamped to 810.
        Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension panps = rpanel.getPreferredSize();
        Dimension np = new Dimension(panps);
        //The panel gets half the screen width
        np.width=sd.width/2;
        if (np.width<panps.width) {
            //The panel had to be made narrower
            //So let's make it a bit higher
            int vsh = sp.getHorizontalScrollBar().getMaximumSize().height;
            // Room for the horizontal scrollbar that the narrower width may bring up, so that it
            // does not hide the last row.
            np.height += vsh;
        }
        if (panps.height>(int)(sd.height*0.75f)) {
            //The panel is too high
            np.height=(int)(sd.height*0.75f);
        }
        rpanel.setPreferredSize(np);

        parent_dialog_ = dialog;

    }

    /**
     * Returns null when there is no callback, when the callback yields no dialog, or when the
     * object has no required-attributes attribute. Otherwise it builds the panel and shows it.
     */
    public static DHWRequiredAttributesPanel
    newInstance(DAntCallback callback,
        DHWTPAntPersistence persistence, String[] languages)
        throws DAntException {
        // Set before the early returns, so even a null result leaves the mode set to required
        // attributes.
        is_dc_param_dlg_ = false;
        if(callback == null)
            return null;

        // The Class object is loaded on first use and cached in the static field.
        JDialog dialog = (JDialog)callback.getCallback(jDialogClass == null ? (jDialogClass = classForName("javax.swing.JDialog")) : jDialogClass);
        if(dialog == null)
            return null;

        HWDCAPIParamSpecs required_attrs = getRequiredAttributes(persistence);
        if(required_attrs == null)
            return null;

        // Persistence is used here only to read the specs; the panel itself gets null, so every
        // handler receives a null persistence.
        return newInstance(dialog, required_attrs, null, null, true, null, languages, null);
    }

    // create an instance of this panel and get user to fill it out

    public static DHWRequiredAttributesPanel
    newInstance(JDialog dialog,
                DHWTPAntPersistence persistence, String[] languages)
        throws DAntException {

        // Same as the callback variant, but with the dialog supplied directly.
        is_dc_param_dlg_ = false;
        HWDCAPIParamSpecs required_attrs = getRequiredAttributes(persistence);
        if(required_attrs == null)
            return null;

        return newInstance(dialog, required_attrs, null, null, true, null, languages, null);
    }

    // create an instance of this panel and get user to fill it out for an faddquery
    public static DHWRequiredAttributesPanel
    newInstance(JDialog dialog,
                DHWTPAntPersistence persistence,
                HWDCAPIParamSpecs dc_specs,
                String parent_name,
                boolean add_specs,
                String[] languages,
                String dc_title)
        throws DAntException {

        // Unlike the other overloads, this one does not stop when getRequiredAttributes returns
        // null; the constructor then just skips the required-attribute section.
        is_dc_param_dlg_ = true;

        return newInstance(dialog,
                           getRequiredAttributes(persistence), dc_specs, parent_name,
                           add_specs, persistence, languages, dc_title);
    }

    // create an instance of this panel and get user to fill it out

    public static DHWRequiredAttributesPanel
    newInstance(JDialog dialog, HWDCAPIParamSpecs specs,
                HWDCAPIParamSpecs dc_specs,
                String parent_name,
                boolean add_specs,
                DHWTPAntPersistence persistence,
                String[] languages,
                String dc_title) {
        // The panel is built, and the modal dialog is shown only if some spec prompts for input.
        // Otherwise the panel is returned at once, with canceled() still false.
        try {
            DHWRequiredAttributesPanel panel = new DHWRequiredAttributesPanel(dialog, specs, dc_specs,
                                                                              parent_name,
                                                                              add_specs,
                                                                              persistence,
                                                                              languages);
            if(panel.needsVisualization()) {
                // The form is wrapped together with its buttons; interact receives the button
                // actions, treating type 0 as confirm and any other type as cancel.
                DStandardJPanel jp = new DStandardJPanel(panel, panel, null);
                dialog.getContentPane().add(jp);

                jp.addButton(0);
                jp.addButton(1);
                jp.setBorder(new EmptyBorder(8,8,8,8));
                // A caller-supplied title takes precedence over the default DC title, but only in
                // DC mode.
                if(is_dc_param_dlg_)
                    dialog.setTitle(dc_title != null ? dc_title : dc_param_title_);
                else
                    dialog.setTitle(required_attributes_title_);

                dialog.setModal(true);
                dialog.pack();
                // For a modal dialog, show blocks until interact or the window close disposes it,
                // so the panel is returned only after the user is done.
                dialog.show();
            }
            return panel;
        }
        catch(DAntException e) {
            System.err.println("EXCEPTION IN DHWRequiredAttributesPanel: "+e);
            e.printStackTrace();
            return null;
        }
    }

    // show the out parameters

    public void
    showOutputParameters(JDialog dialog, HWDCAPIParameters parameters, String[] languages,
                         String dc_title) {

        // The Close button and the Escape key both dispose this dialog.
        parent_dialog_ = dialog;

        dialog.setTitle(dc_title != null ? dc_title : DProperties.getLangString("lblOutParamsTitle"));
        // One value object is reused for every parameter: parameter(i, value) fills it and returns
        // the name, and entries with a null name are skipped.
        HWDCAPIValue value = new HWDCAPIValue();

        JPanel outer_panel = new JPanel();
        outer_panel.setBorder(new EmptyBorder(8,8,8,8));
        outer_panel.setLayout(new BorderLayout());

        needs_visualization_ = false;
        JPanel inner_panel = new JPanel();
        inner_panel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 100.0;
        constraints.weighty = 0.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        for(int i = 0 ; i < parameters.count(); i++) {
            String name = parameters.parameter(i, value);
            if(name == null)
                continue;

            // The spec is looked up among the DC specs that were kept at construction.
            HWDCAPIParamSpec param_spec = dc_param_specs_.spec(name);
            String param_caption;
            // A missing caption falls back to the raw parameter name. Parameters without any spec
            // are still shown, also under their name.
            if(param_spec != null) {
                param_caption = DHWUtilities.getCaption(param_spec.caption(), languages);
                if(param_caption == null)
                    param_caption = name;
                // pure input parameters are not shown
                if(param_spec.inout() == 0)
                    continue;
            } else
                param_caption = name;

            // These two names are never listed as outputs, whether or not they have a spec.
            if("hw_this".equals(name) ||
               "hw_class".equals(name))
                continue;

            needs_visualization_ = true;
            // Each parameter takes its own grid row, and gridy moves one row down per shown value.
            inner_panel.add(getViewComponent(DHTMLStringConverter.isoToUnicode(param_caption), value), constraints);
            constraints.gridy++;
        }

        // When nothing is displayable, the method returns without adding anything to the dialog or
        // showing it.
        if(needs_visualization_) {
            JPanel p = new JPanel();
            p.setLayout(new BorderLayout());
            p.add(inner_panel, BorderLayout.NORTH);
            JScrollPane sp = new JScrollPane();
            sp.setViewportView(p);
            outer_panel.add(sp, BorderLayout.CENTER);
            JPanel bpanel = new JPanel();
            bpanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            bpanel.setBorder(new EmptyBorder(8,0,0,0));
            JButton ok_button = new JButton(DProperties.getLangString("btnClose"));
            ok_button.addActionListener(new ActionListener() {
                    public void
                    actionPerformed(ActionEvent e) {
                        parent_dialog_.dispose();
                    }
                });
            bpanel.add(ok_button);

            outer_panel.add(bpanel, BorderLayout.SOUTH);

            // Same sizing rule as the constructor: the width is half the screen and the height is
            // clamped to 0.75 of the screen, with no scrollbar allowance.
            Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension panps = outer_panel.getPreferredSize();
            Dimension np = new Dimension(panps);
            //The panel gets half the screen width
            np.width=sd.width/2;
            if (panps.height>(int)(sd.height*0.75f)) {
                //The panel is too high
                np.height=(int)(sd.height*0.75f);
            }
            outer_panel.setPreferredSize(np);
            dialog.getContentPane().add(outer_panel);
            // Making the Close button the default button lets Enter dismiss the dialog as well.
            outer_panel.getRootPane().setDefaultButton(ok_button);
            //close dialog upon escape too
            outer_panel.registerKeyboardAction(
               new ActionListener() {
                    public void
                    actionPerformed(ActionEvent e) {
                        parent_dialog_.dispose();
                    }
                },
               "ESCAPE",
               KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
               JComponent.WHEN_IN_FOCUSED_WINDOW);
            // For a modal dialog this call blocks until Close or Escape disposes it.
            dialog.pack();
            dialog.show();
        }
    }

    /**
     * Builds one read-only row: a label of fixed width followed by the value's toString text.
     */
    protected JComponent
    getViewComponent(String label, HWDCAPIValue value) {

        JPanel panel = new JPanel();
        // A one-pixel line above and below, slightly darker than the background, separates
        // consecutive rows.
        panel.setBorder(new MatteBorder(1, 0, 1, 0, getBackground().darker()));
        panel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(2, 3, 2, 3);

        constraints.weightx = 0.0;
        JComponent text_label = new JLabel(label+":");

        Dimension d = text_label.getPreferredSize();
        // A fixed width of 150 makes the labels of all rows line up, so the values start in one
        // column.
        d.width = 150;

        text_label.setForeground(Color.black);
        text_label.setPreferredSize(d);
        text_label.setMinimumSize(d);
        text_label.setMaximumSize(d);
        panel.add(text_label, constraints);

        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.WEST;
        JComponent value_label = new JLabel(value.toString());
        value_label.setForeground(Color.black);
        panel.add(value_label, constraints);

        return panel;
    }

    /**
     * Returns null when the object lacks the attribute, and throws DAntException when the resolved
     * strings fail to parse. The persistence argument must be non-null.
     */
    protected static HWDCAPIParamSpecs
    getRequiredAttributes(DHWTPAntPersistence persistence)
        throws DAntException {

        HWAPIObject hw_object = persistence.getHWObject();

        HWAPIAttribute attribute = hw_object.attribute(HW_REQUIRED_CHILD_ATTRIBUTE);
        // no required children attribute
        if(attribute == null)
            return null;

        String array[] = DHWPropertiesConverter.convertToStringArray(attribute.values());
        // resolve for all name surrounded by %%
        for(int i = 0; i < array.length; i++) {
            String value = array[i];
            // end of the last name surrounded by %%
            int end;
            // if we have still content for all name surrounded by %%
            for(int begin = value.indexOf("%%");
                begin >= 0; begin = value.indexOf("%%", end+2)) {
                // try to find end-symbol
                end = value.indexOf("%%", begin+2);
                // if no end-symbol found, take this as is
                if(end < 0)
                    break;
                // get attribute
                String name = value.substring(begin+2, end);
                HWAPIAttribute current_attribute = hw_object.attribute(name);
                // if attribute exists
                if(current_attribute != null) {
                    // then insert value and go on behind it
                    String resolved = value.substring(0, begin) + current_attribute.value();
                    value = resolved + value.substring(end+2);
                    array[i] = value;
                    end = resolved.length() - 2;
                }
            }
        }

        // The resolved strings are repacked in their original order for the parser.
        HWAPIStringArray hw_string_array = new HWAPIStringArray();
        for(int i = 0; i < array.length; i++)
           hw_string_array.insert(array[i]);

        HWDCAPIParamSpecs param_specs = new HWDCAPIParamSpecs();
        HWAPIError error = param_specs.parse(hw_string_array);

        if(error.error())
            throw new DAntException(DAntException.TYPE_IO_ERROR, DHWTPAntPersistence.getErrorSubType(error), DHWTPAntPersistence.getErrorDescription(error));

        return param_specs;
    }


    // add all components nessecary to fill out all required children

    protected void
    addAllRequiredComponents(Container container,
                             HWDCAPIParamSpecs param_specs, DHWTPAntPersistence persistence,
                             String[] languages)
        throws DAntException {
        // The editors are stacked in one column at the top of the container, so extra height stays
        // below them.
        container.setLayout(new BorderLayout());

        JPanel panel = new JPanel();
        panel.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.weightx = 100.0;
        constraints.weighty = 0.0;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.HORIZONTAL;

        container.add(panel, BorderLayout.NORTH);

        for(int i = 0; i < param_specs.count(); i++ ) {
            HWDCAPIParamSpec param_spec = param_specs.spec(i);
            // pure output parameters need no input
            if(param_spec.inout() == 1) {
                continue;
            }

            // These names are handled specially only in DC mode; in required-attribute mode they
            // become ordinary editors.
            if(is_dc_param_dlg_) {
                if("hw_this".equals(param_spec.name()) ||
                   "hw_class".equals(param_spec.name()))
                    continue;

                if("parentidentifier".equals(param_spec.name())) {
                    // The parent name is supplied directly, with no editor and no handler.
                    parameters_.insert(param_spec.name(), new HWDCAPIValue(parent_name_));
                    continue;
                }

                if("hw_requiredattributes".equals(param_spec.name())) {
                    // Its presence switches on the collection of required-attribute handler values
                    // into an object in getParameters.
                    req_attrib_object_ = new HWAPIObject();
                    continue;
                }
            }

            Class type = getType(param_spec.type());
            // An unknown type code prints a message and returns, so the remaining specs of this
            // set get no handler.
            if(type == null) {
                // illegal type
                System.err.println(DProperties.getLangString("errRequAttrIllegalType", String.valueOf(param_spec.type())));
                return;
            }
            DHandler handler = DHandlerManager.findHandler(type);
            if(handler == null) {
                System.err.println(DProperties.getLangString("errRequAttrNoHandler", type.getName()));
                return;
            }

            // Handler API failures are rethrown as DAntException, which newInstance catches.
            try {
                fillUpHandler(handler, param_spec, persistence, languages);
            }
            catch (DHWApiException ex) {
                HWAPIError error = ex.getHWAPIError();
                throw new DAntException(DAntException.TYPE_IO_ERROR, DHWTPAntPersistence.getErrorSubType(error), DHWTPAntPersistence.getErrorDescription(error));
            }
            // Every handler is added here, prompted or not, so getParameters reads its value
            // either way.
            handlers_.add(handler);
            // if this parameter needs to be prompted
            if(param_spec.prompt()) {
                needs_visualization_ = true;
                Component component = handler.getCustomEditor();
                // Only the first editor that accepts focus requests is kept for the initial focus.
                if(needfocus_ == null &&
                   component != null)
                    if(component instanceof JComponent  &&
                        ((JComponent) component).isRequestFocusEnabled())
                    needfocus_ = component;

                panel.add(component, constraints);
                constraints.gridy++;
            }
            else
                if(param_spec.def().isSet())
                    parameters_.insert(param_spec.name(), param_spec.def().value());
        }
    }

    public boolean
    needsVisualization() {
        return needs_visualization_;
    }


    /**
     * The remembered editor is focused on the first layout pass and then cleared, so later
     * validations do not move the focus again.
     */
    protected void
    validateTree() {
        super.validateTree();

        if(needfocus_ != null) {

            needfocus_.requestFocus();
            needfocus_ = null;
        }
    }

    // return amount of HWAPIAttributes

    public int
    getAttributesCount() {
        return handlers_.size();
    }

    // return name of attribute at index

    public String
    getAttributeName(int index) {

        return ((DHandler)handlers_.elementAt(index)).getName();
    }

    public Object
    getAttributeValue(int index) {

        return ((DHandler)handlers_.elementAt(index)).getValue();
    }

    /**
     * Any exception while reading the value, a null value for instance, yields an empty string.
     * The array always holds exactly one element.
     */
    public HWAPIStringArray
    getHWAttributeValue(int index) {
        String tmp = "";
        try  {
            Object o = ((DHandler)handlers_.elementAt(index)).getValue();
            tmp = o.toString();
        } catch (Exception e)  {
            //no value
        }
        HWAPIStringArray sa = new HWAPIStringArray();
        sa.insert(tmp);
        return sa;
    }

    public HWAPIAttribute
    getHWAttributeAt(int index) {
        return new HWAPIAttribute(getAttributeName(index),getHWAttributeValue(index));
    }


    /**
     * Converts each handler value into a typed parameter and returns the shared parameter set,
     * which already holds the construction-time entries.
     */
    public HWDCAPIParameters
    getParameters() {
        for(int index = 0; index < handlers_.size(); index++) {
            String name = getAttributeName(index);
            //the HW_ReqAttr values are handled in a different way
            //add this attribute
            if(index < req_child_idx) {
                HWDCAPIParamSpec spec = dc_param_specs_.spec(name);
                Object value = getAttributeValue(index);
                // Parameters whose value is null, or whose name has no DC spec, are not inserted.
                if(spec != null && value != null) {
                    switch(spec.type()) {
                        // Integer and float editors yield strings that are parsed here, so "42"
                        // with code 1 becomes the Integer 42.
                        case 1: parameters_.insert(name, new HWDCAPIValue(Integer.valueOf((String)value))); break;
                        case 2: parameters_.insert(name, new HWDCAPIValue(Float.valueOf((String)value))); break;
                        case 3: parameters_.insert(name, new HWDCAPIValue(((Boolean)value))); break;
                        case 4: parameters_.insert(name, new HWDCAPIValue(((String)value))); break;
                        case 7: parameters_.insert(name, new HWDCAPIValue(((HWAPIContent)value))); break;
                        case 11: parameters_.insert(name, new HWDCAPIValue((HWAPILanguageString)value)); break;
                        case 12: parameters_.insert(name, new HWDCAPIValue((HWDCAPIPointer)value)); break;
                        default: System.err.println("ERROR: unknown type "+spec.type()+" for a dc parameter to cast"); break;
                    }
                }
            } else {
                // Handlers from req_child_idx onward are kept only when hw_requiredattributes was
                // present; otherwise their values are not added.
                if(req_attrib_object_ != null)
                    req_attrib_object_.insert(getHWAttributeAt(index));
            }
        }
        if(req_attrib_object_ != null)
            parameters_.insert("hw_requiredattributes", new HWDCAPIValue(req_attrib_object_));

        return parameters_;
    }

    /**
     * Maps type codes 1 through 17 to classes and returns null for any other code, including the 0
     * that marks an unset range bound. Each class is loaded on first use and cached.
     */
    public static Class
    getType(int type) {
        // find type of attribute
        switch(type) {
            case 1 :  return (integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass);
            case 2 :  return (floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass);
            case 3 :  return (booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass);
            case 4 :  return (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass);
            case 5 :  return (objectClass == null ? (objectClass = classForName("com.lormenix.hwapi.HWAPIObject")) : objectClass);
            case 6 :  return (objectArrayClass == null ? (objectArrayClass = classForName("com.lormenix.hwapi.HWAPIObjectArray")) : objectArrayClass);
            case 7 :  return (contentClass == null ? (contentClass = classForName("com.lormenix.hwapi.HWAPIContent")) : contentClass);
            case 8 :  return (stringArrayClass == null ? (stringArrayClass = classForName("com.lormenix.hwapi.HWAPIStringArray")) : stringArrayClass);
            case 9 :  return (errorClass == null ? (errorClass = classForName("com.lormenix.hwapi.HWAPIError")) : errorClass);
            case 10 : return (attributeClass == null ? (attributeClass = classForName("com.lormenix.hwapi.HWAPIAttribute")) : attributeClass);
            case 11 : return (languageStringClass == null ? (languageStringClass = classForName("com.lormenix.hwapi.HWAPILanguageString")) : languageStringClass);
            case 12 : return (pointerClass == null ? (pointerClass = classForName("com.lormenix.hwdcapi.HWDCAPIPointer")) : pointerClass);
            case 13 : return (classDefinitionClass == null ? (classDefinitionClass = classForName("com.lormenix.hwdcapi.HWDCAPIClassDefinition")) : classDefinitionClass);
            case 14 : return (memberSpecArrayClass == null ? (memberSpecArrayClass = classForName("com.lormenix.hwdcapi.HWDCAPIMemberSpecArray")) : memberSpecArrayClass);
            case 15 : return (methodClass == null ? (methodClass = classForName("com.lormenix.hwdcapi.HWDCAPIMethod")) : methodClass);
            case 16 : return (methodArrayClass == null ? (methodArrayClass = classForName("com.lormenix.hwdcapi.HWDCAPIMethodArray")) : methodArrayClass);
            case 17 : return (paramSpecsClass == null ? (paramSpecsClass = classForName("com.lormenix.hwdcapi.HWDCAPIParamSpecs")) : paramSpecsClass);
            default:
                return null;
        }
    }

    // fill up a handler with the information of one HWDCAPIParamSpec

    protected void
    fillUpHandler(DHandler handler, HWDCAPIParamSpec param_spec, DHWTPAntPersistence persistence, String[] languages)
        throws DHWApiException {

        // Sets up the handler from the spec: name, required flag, default, enum choices, range
        // bounds and title.
        handler.setPersistance(persistence);

        // name of parameter
        handler.setName(param_spec.name());

        // necessity 0 means required
        handler.setRequired((param_spec.necessity() == 0));

        // default supported languages if not specified
        if(languages != null && languages.length > 0 && handler instanceof HWAPILanguageStringHandler)
            ((HWAPILanguageStringHandler)handler).setDefaultLanguages(languages);

        // default value
        HWDCAPIValue default_value = param_spec.def().value();
        // The class comes from the default value's own type code, not from the spec type. For a
        // type getInstanceOf does not support, the default is null.
        Class type_class = getType(default_value.type());
        try {
            handler.setDefaultValue(getInstanceOf(type_class, default_value));
        }
        catch(DHWApiException e) {
            throw e;
        }

        // look if we have an enumarator specification
        HWDCAPIEnumSpec enum_spec = param_spec.eNum();
        // Each enum entry is converted the same way and labeled with its localized caption when
        // there is one.
        int length_of_enum = enum_spec.count();

        if(length_of_enum > 0) {
            DListEntry[] list = new DListEntry[length_of_enum];
            for(int j = 0; j < length_of_enum; j++) {
                HWDCAPINamedValue named_value = enum_spec.namedValue(j);
                HWDCAPIValue src = named_value.value();
                Class entry_type_class = getType(src.type());
                Object dst;
                try {
                    dst = getInstanceOf(entry_type_class, src);
                }
                catch(DHWApiException e) {
                    throw e;
                }

                String caption = DHWUtilities.getCaption(named_value.caption(), languages);
                if(caption == null)
                    list[j] = new DListEntry(dst);
                else
                    list[j] = new DListEntry(caption, dst);
            }
            handler.setPossibleValues(list);
        }

        HWDCAPIRangeSpec range_spec = param_spec.range();
        // Is Range Specification available
        if(range_spec.type() != 0) {
            HWDCAPIValue hw_min = range_spec.lower();
            int min_type = hw_min.type();
            if( min_type != 0) {
                Class class_min_type = getType(min_type);
                try {
                    Object min = getInstanceOf(class_min_type, hw_min);
                    handler.setMinimum(min);
                }
                catch(DHWApiException e) {
                    throw e;
                }
            }
            HWDCAPIValue hw_max = range_spec.upper();
            int max_type = hw_max.type();
            if( max_type != 0 ) {
                Class class_max_type = getType(max_type);
                try {
                    Object max = getInstanceOf(class_max_type, hw_max);
                    handler.setMaximum(max);
                }
                catch(DHWApiException e) {
                    throw e;
                }
            }
        }

        // A missing caption leaves the handler's title unchanged.
        String caption = DHWUtilities.getCaption(param_spec.caption(), languages);
        if(caption != null)
            handler.setTitle(DHTMLStringConverter.isoToUnicode(caption));
    }

    // get an instance of a certain type from a HWDCAPIValue

    protected static Object
    getInstanceOf(Class type_class, HWDCAPIValue value)
        throws DHWApiException {

        // Matches on Class identity against the cached classes. Six types are supported, and any
        // other class, including null, yields null.
        if(type_class == (integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass)) {
            IntegerHolder ih = new IntegerHolder();
            // Each branch reads the value through a holder, and an error result from the API
            // becomes a DHWApiException.
            HWAPIError error =  value.getInteger(ih);
            if(error.error())
                throw new DHWApiException(error);
            return new Integer(ih.get());
        } else if(type_class == (floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass)) {
            FloatHolder fh = new FloatHolder();
            HWAPIError error =  value.getFloat(fh);
            if(error.error())
                throw new DHWApiException(error);
            return new Float(fh.get());
        } else if(type_class == (booleanClass == null ? (booleanClass = classForName("java.lang.Boolean")) : booleanClass)) {
            BooleanHolder bh = new BooleanHolder();
            HWAPIError error =  value.getBoolean(bh);
            if(error.error())
                throw new DHWApiException(error);
            return new Boolean(bh.get());
        } else if(type_class == (stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass)) {
            StringHolder sh = new StringHolder();
            HWAPIError error =  value.getHWAPIString(sh);
            if(error.error())
                throw new DHWApiException(error);
            return new String(sh.get());
        } else if(type_class == (languageStringClass == null ? (languageStringClass = classForName("com.lormenix.hwapi.HWAPILanguageString")) : languageStringClass)) {
            HWAPILanguageString lsh = new HWAPILanguageString();
            HWAPIError error =  value.getHWAPILanguageString(lsh);
            if(error.error())
                throw new DHWApiException(error);
            return lsh;
        } else if(type_class == (pointerClass == null ? (pointerClass = classForName("com.lormenix.hwdcapi.HWDCAPIPointer")) : pointerClass)) {
            HWDCAPIPointer ph = new HWDCAPIPointer();
            HWAPIError error =  value.getHWDCAPIPointer(ph);
            if(error.error())
                throw new DHWApiException(error);
            return ph;
        } else
            // unknown type
            return null;
    }

    // return true, if the dialog was canceled

    public boolean
    canceled() {
        return was_canceled_;
    }

    // handle a button of the dialog and close it

    public boolean
    interact(int type, Object data) {
        // Confirming succeeds only if every handler stops editing; returning false keeps the
        // dialog open. Any other type counts as a cancel.
        switch(type) {
            case 0:
                if(!stopEditing())
                    return false;
                was_canceled_ = false;
                break;
            default:
                was_canceled_ = true;
                break;
        }

        // The dialog is hidden and disposed, and the reference is dropped once the interaction
        // ends.
        parent_dialog_.setVisible(false);
        parent_dialog_.dispose();
        parent_dialog_ = null;
        return true;
    }

    // stop editing
    protected boolean
    stopEditing() {
        // stop all editings
        boolean result = true;
        // The non-short-circuit &= makes sure every handler is asked to stop editing, even after
        // an earlier one has failed.
        for(int i = 0; i < handlers_.size(); i++)
            result &= ((DHandler)handlers_.elementAt(i)).stopEditing();

        return result;
    }

    public String
    toString() {
        // Lists one "name : value" line per handler, in handler order.
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < getAttributesCount(); i++) {
            buffer.append(getAttributeName(i));
            buffer.append(" : ");
            buffer.append(getAttributeValue(i));
            buffer.append("\n");
        }
        return buffer.toString();
    }


    /**
     * Class caches filled lazily by getType, getInstanceOf and newInstance.
     */
    static Class jDialogClass;
    static Class integerClass;
    static Class floatClass;
    static Class booleanClass;
    static Class stringClass;
    static Class languageStringClass;
    static Class pointerClass;
    static Class objectClass;
    static Class objectArrayClass;
    static Class contentClass;
    static Class stringArrayClass;
    static Class errorClass;
    static Class attributeClass;
    static Class classDefinitionClass;
    static Class memberSpecArrayClass;
    static Class methodClass;
    static Class methodArrayClass;
    static Class paramSpecsClass;

    /**
     * The checked lookup failure is turned into a NoClassDefFoundError, so that callers need no
     * throws clause.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch(ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
