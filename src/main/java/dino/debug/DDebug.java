package dino.debug;

import dino.util.DStringComparator;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * provides debugging facility. 
 * 
 * Output of debugging information is controlled by 2 parameters: Group and Level.
 * Only groups and levels that are listed will be printed, 
 * unless printing of all groups or all levels is switched on.
 * Thus each line of source code may be associated with a group and a level.
 *
 * groups are speaking names for different parts of a program 
 * levels are a indication of the degree of debugging output
 *
 * Program arguments may be scanned with scanArgs: -DG or -DL 
 * followed by a list of groups or levels, -DF followed by an output file name e.g
 *
 *	 java classname -DG test,fatal,prod -DL illegal -DF debug.log arg1 arg2 ....<br>
 *
 * For highest flexibility a debug.properties file is searched in the "user.home" directory.
 *  
 * An example of such a file reads as follows:
 *  Debug.enabled=true
 *  Debug.refreshPropertyTime=20000
 *  Debug.printLevels=
 *  Debug.printGroups=test,test1.testrun
 *  Debug.messagePrefix=%Message% %level%+%group%
 * 
 *  Debug.printAllGroups=true
 *  Debug.printAllLevels=false
 * 
 *  Debug.FileName=debug.log
 * 
 * So we can set the file name to which the output is written 
 * and set the refresh time for rereading this property file.
 */
public class DDebug {

    static Writer			out_ = new PrintWriter(System.out);
    static int				count_ = 0;
    static TreeSet        	groups_to_print_ = new TreeSet(DStringComparator.getComparator());
    static TreeSet        	levels_to_print_ = new TreeSet(DStringComparator.getComparator());
    static TreeMap        	timers_          = new TreeMap(DStringComparator.getComparator());
    static String			default_level_ = "default";
    static String			default_group_ = "default";
    static boolean			enabled_ = true;
    static boolean			print_all_levels_ = false;
    static boolean			print_all_groups_ = false;
    static boolean			write_to_file_ = false;
    static String			filename_ = "";
    protected static final String CR  = System.getProperty("line.separator");
    protected static final String USER_PROPERTY_FILE_NAME =	"debug.properties";
    protected static File 			USER_PROPERTY_FILE               =	null;
    static long						property_file_last_modified_ 	= 0;
    /**
     * Volatile because the refresh thread rereads this field on every pass to decide whether to
     * continue.
     */
    static volatile RefreshPropertiesThread     refresh_properties_thread_ = null;
    /**
     * Below Thread.NORM_PRIORITY (5), so refreshing yields to application threads.
     */
    static final int		REFRESH_PROPERTIES_THREAD_PRIORITY = 3;

    static Vector             prefix_;
    static final String		PREFIX_DELIMITER= "%";
    /**
     * A compile-time constant, so code guarded by if (DDebug.DEBUG) can be dropped by the compiler
     * when it is false.
     */
    public static final boolean 			DEBUG = true;
    
	static {
		// The property file is looked up once, in the user's home directory, and read when the
		// class loads.
		USER_PROPERTY_FILE = 		new File((String)System.getProperties().get("user.home"),USER_PROPERTY_FILE_NAME);
		loadProperties();
	}
    
	/**
	 * Reloads only when the file's modification time is newer than the last one read. A missing
	 * file reports 0, so it is never read.
	 */
	public synchronized static void loadProperties() {
      	try{
			long last_modified = 
				USER_PROPERTY_FILE.lastModified();
			if(property_file_last_modified_ < last_modified){
				// This is logged with the settings in force before the reload.
				println("Debug","properties","rereading properties...");
				property_file_last_modified_ = last_modified;
				Properties 	p = new Properties();
				FileInputStream fis = new FileInputStream(USER_PROPERTY_FILE);
				try{ p.load(new BufferedInputStream(fis)); }
				finally{ fis.close(); }

				// Must come first, because the list methods below return early while printing is
				// disabled. A missing or non-"true" value disables printing.
				enable(new Boolean((String)p.get("Debug.enabled")).booleanValue());

				// The lists are rebuilt from scratch on each reload, so groups and levels dropped
				// from the file stop printing.
				removeAllLevelsToPrint();
				String tmp = (String)p.get("Debug.printLevels"); 
				if(tmp != null)
					addLevelsToPrint(tmp);
				// The default level is always re-added, so calls without an explicit level still
				// pass the filter.
				addLevelsToPrint(default_level_);
				
				removeAllGroupsToPrint();
				tmp = (String)p.get("Debug.printGroups");
				if(tmp != null)
					addGroupsToPrint(tmp);
				addGroupsToPrint(default_group_);

				// A missing key yields false.
				printAllGroups(new Boolean((String)p.get("Debug.printAllGroups")).booleanValue());
				printAllLevels(new Boolean((String)p.get("Debug.printAllLevels")).booleanValue());

				tmp = (String)p.get("Debug.messagePrefix");
				if(tmp == null)
					tmp = "%message%";
				setMessagePrefix(tmp);

				try{
					// A missing or non-numeric value throws NumberFormatException and leaves the
					// thread unchanged. A value of 0 or less stops it.
					startRefreshPropertiesThread(new Long((String)p.get("Debug.refreshPropertyTime")).longValue());
				}catch(NumberFormatException nfe){
					println("Debug","properties","NumberFormatException at Debug.refreshPropertyTime");
				}

				tmp = (String)p.get("Debug.FileName");
				if(tmp != null)
					setWriterToFile(tmp);

				println("Debug","properties","Debug-properties=" + p);
				println("Debug","properties","groups=" + groups_to_print_);
				println("Debug","properties","levels=" + levels_to_print_);
			}
		}
		catch (IOException e)
		{
			System.out.println("users property file '" + USER_PROPERTY_FILE
					+ "' couldn't be read");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Added directly to the sets, bypassing the enabled check, so the defaults are present
		// even after a failed read.
		groups_to_print_.add(default_group_);
		levels_to_print_.add(default_level_);
	}
	
	
	/**
	* define a file to write the output to
	*/
	public static void setWriterToFile(String f) {
		// Ignored while disabled, so enable before choosing a file.
		if(! enabled_)
			return;

		write_to_file_ = true;
		filename_ = f;
		
		// creates the file or empties an existing one
		try {
			// Truncates the file once here. Each message then reopens it in append mode.
			new FileWriter(f).close();
		} catch (IOException e) {
		}
		
	}

	/**
	* define a stream to write the output to
	*/
	public static void setWriter(Writer out) {
		if(! enabled_)
			return;

		out_ = out;
		write_to_file_ = false;
	}


    /**
    * returns the writer that is used to print to
    */
    public static Writer getWriter(){
		if(! enabled_)
			return null;
		
		return out_;
	}



    /**
     * Splits on "%" and keeps the delimiters. Text between a pair of "%" is a field name; the rest
     * is literal. For example, "%level%: %message%" gives [PrefixLevel, ": ", PrefixMessage].
     */
    public static void setMessagePrefix(String p){
		println("debug", "prefix", "setPrefix(" + p + ")");

		StringTokenizer 	st = new StringTokenizer(p,PREFIX_DELIMITER,true);
		int 	len = st.countTokens();

		println("debug", "prefix", "len" + len);
		// With an empty pattern the message is printed without any prefix.
		if(len == 0){
			prefix_ = null;
			return;
		}
		prefix_ = new Vector();

		String 	token;
		boolean 	inside = false;
		while(st.hasMoreTokens()){
			token = st.nextToken();
			if(token.equals(PREFIX_DELIMITER)){
				inside = !inside;
			}else{
				if(inside){
					// Field names are case-insensitive. Unknown names are reported and dropped.
					token = token.toLowerCase();

					if(token.equals("message"))
						prefix_.addElement(new PrefixMessage());
					else if(token.equals("date"))
						prefix_.addElement(new PrefixDate());
					else if(token.equals("group"))
						prefix_.addElement(new PrefixGroup());
					else if(token.equals("level"))
						prefix_.addElement(new PrefixLevel());
					else if(token.equals("stacktrace"))
						prefix_.addElement(new PrefixStackTrace());
					else if(token.equals("stacktraceline"))
						prefix_.addElement(new PrefixStackTraceLine());
					else if(token.equals("count"))
						prefix_.addElement(new PrefixCount());
					else if(token.equals("milliseconds"))
						prefix_.addElement(new PrefixMilliSeconds());
					else
						printMsg("DDebug.setMessagePrefix: Unknown token '" + token + "'!");

				}else{
					prefix_.addElement(token);
				}
			}
		}
	}

    /**
     * Whitespace and commas both separate items. Blank input gives an empty array.
     */
    protected static String[] tokenize(String s){
    	StringTokenizer 	st = new StringTokenizer(s," \t\n\r,");
    	int			count  = st.countTokens();
    	String[]		token = new String[count];

    	for(int i = 0;i < count;i++)
    	    token[i] = st.nextToken();
	
    	return token;
    }

    /**
    * add groups to the list of groups to be printed. Multiple groups
    * may be delimited by whitespace or commas.
    */
    public synchronized static void addGroupsToPrint(String s){
	if(! enabled_)
	    return;
	
	// Names are stored lower-cased, and lookups lower-case too, so matching ignores case.
	String[] pr = tokenize(s.toLowerCase());
	for(int i=0;i<pr.length;i++)
	    groups_to_print_.add(pr[i]);
    }
	
    /**
    * the specified items will be removed from the list of groups to be
    * printed. It is possible to define multiple groups delimited by
    * whitespace or commas.
    */
    public synchronized static void removeGroupsToPrint(String s){
		if(! enabled_)
			return;
	
		String[] pr = tokenize(s.toLowerCase());
		for(int i=0;i<pr.length;i++)
			groups_to_print_.remove(pr[i]);
    }
	
    /** 
    * This flush the list of all groups.
    */
    public synchronized static void removeAllGroupsToPrint() {
		if(! enabled_)
			return;
	
		groups_to_print_.clear();
    }

    /**
    * same as printAllGroups(all);printAllLevels(all);
    */
    public static void printAll(boolean all){
	printAllGroups(all);
	printAllLevels(all);
    }

    /**
    * specify wether all groups should be printed regardless if they are in the list or not.
    */
    public static void printAllGroups(boolean all){
	print_all_groups_ = all;
    }

	
    /**
    * specify wether all levels should be printed regardless if they are in the list or not.
    */
    public static void printAllLevels(boolean all){
	print_all_levels_ = all;
    }

	
    /**
    * the specified items will be used to add them to the list. It is possible
    * to define multiple levels delimited by whitespace or commas.
    */
    public synchronized static void addLevelsToPrint(String s){
	if(! enabled_)
	    return;
	
	String[] pr = tokenize(s.toLowerCase());
	for(int i=0;i<pr.length;i++)
	    levels_to_print_.add(pr[i]);
    }
	
    /**
    * the specified items will be removed from the list of levels. It is possible
    * to define multiple levels delimited by whitespace or commas.
    */
    public synchronized static void removeLevelsToPrint(String s){
	if(! enabled_)
	    return;
	
	String[] pr = tokenize(s.toLowerCase());
	for(int i=0;i<pr.length;i++)
	    levels_to_print_.remove(pr[i]);
    }
	
    /** 
    * This flush the list of all levels.
    */
    public synchronized static void removeAllLevelsToPrint() {
	if(! enabled_)
	    return;
	
	levels_to_print_.clear();
    }

    /**
    * May have an default group
    */
    public static void setDefaultGroup(String g){
	if(! enabled_)
	    return;
	
	// Removes the old default from the list before the new one replaces it.
	removeGroupsToPrint(default_group_);
	addGroupsToPrint(g.toLowerCase());
	default_group_ = g.toLowerCase();
    }

    /**
    * May have an default level
    */
    public static void setDefaultLevel(String l){
	if(! enabled_)
	    return;
	
	removeLevelsToPrint(default_level_);
	addLevelsToPrint(l.toLowerCase());
	default_level_ = l.toLowerCase();
    }

    public static void startTimer(String name){
	if(! enabled_)
	    return;
	
	startTimer(default_group_,default_level_,name);
    }

    public static void startTimer(String level,String name){
	if(! enabled_)
	    return;
	
	startTimer(default_group_,level,name);
    }

    /**
     * A new timer under the same name replaces the old one.
     */
    public static void startTimer(String group,String level,String name){
	if(! enabled_)
	    return;
	
	DTimer	timer = new DTimer(group.toLowerCase(),level.toLowerCase(),name.toLowerCase());
	timers_.put(name.toLowerCase(), timer);
	timer.startTimer();
    }

    public static void stopTimer(String name){
	if(! enabled_)
	    return;
	
	DTimer	timer = (DTimer) timers_.get(name.toLowerCase());
	if(timer == null)
	    printMsg("Unknown Timer '" + name + "' " + getStackTrace(3,1));
	else{
	    timer.stopTimer();
	    println(timer.getGroup(),timer.getLevel(),timer);
	    timers_.remove(name);
	}
	timer = null;
    }

    /**
     * Prints the elapsed time so far but keeps the timer registered, so it can be read again or
     * stopped later.
     */
    public static void getTimer(String name){
	if(! enabled_)
	    return;
   
	DTimer	timer = (DTimer) timers_.get(name.toLowerCase());
	if(timer == null)
	    printMsg("Unknown Timer '" + name + "' " + getStackTrace(3,1));
	else{
	    // Only the end time is overwritten. The start is kept, so each reading measures from
	    // startTimer.
	    timer.stopTimer();
	    println(timer.getGroup(),timer.getLevel(),timer);
	}
    }

  public static String getDate(){
	if(! enabled_)
	    return "";
   
	return (new Date(System.currentTimeMillis())).toString();
    }

 
    /**
    * Enables printing.
    * This is the default.
    */
    public static void enable(){
	enabled_ = true;
    }

    public static void enable(boolean e){
	enabled_ = e;
    }

    public static boolean isEnabled(){
	return enabled_;
    }

    public static boolean isEnabled(String l){
	return enabled_ && isLevelEnabled(l);
    }

    public static boolean isEnabled(String g,String l){
	return enabled_ && isGroupEnabled(g) && isLevelEnabled(l);
    }

    /**
    * Disables printing. Overrides previous calls to enable().
    */
    public static void disable(){
	enabled_ = false;
    }

    /**
    * returns true if the specified group is in the list or if the
    * "print all groups" flag is enabled.
    *
    * @param g the group that should be searched for
    */
    protected static boolean isGroupEnabled(String g){
	return print_all_groups_ || groups_to_print_.contains(g.toLowerCase());
    }

    /**
    * returns true if the specified level is in the list or if the "print all levels"
    * flag is enabled.
    *
    * @param l the level that should be searched for
    */
    protected static boolean isLevelEnabled(String l){
	return print_all_levels_ || levels_to_print_.contains(l.toLowerCase());
    }

    public static void print(Object s){
	if(! enabled_)
	    return;
	
	print(default_group_,default_level_,s);
    }

    public static void print(String l,Object s){
	if(! enabled_)
	    return;
	
	print(default_group_,l,s);
    }

    public static void print(String g,String l,Object s){
	if(! enabled_)
	    return;
	
	printMsg(g,l,objectToString(s),"");
    }

    public static void println(Object s){
	if(! enabled_)
	    return;
	
	println(default_group_,default_level_,s);
    }

    public static void println(String l,Object s){
	if(! enabled_)
	    return;
	
	println(default_group_,l,s);
    }

    public static void println(String g,String l,Object s){
	if(! enabled_)
	    return;
	
	printMsg(g,l,objectToString(s),CR);
    }

    public static void printStackTrace(Throwable t){
	printStackTrace(default_group_,default_level_,t);
    }

    public static void printStackTrace(String l,Throwable t){
	printStackTrace(default_group_,l,t);
    }

    public static void printStackTrace(String g,String l,Throwable t){
	if(! enabled_)
	    return;
	
	StringBuffer	buffer = new StringBuffer();
	buffer.append(t);
	buffer.append("\n");
	buffer.append(getStackTrace(t));
	buffer.append("\n");
	printMsg(g,l,buffer.toString(),"");
    }

    /**
    * the all-mighty print-routine
    * writes the specified message to the defined stream
    */
    protected synchronized static void printMsg(String s) {
	// Calls made directly to this method skip group and level filtering.
	if(! enabled_)
	    return;
	
	try {
		if(write_to_file_)
			out_ =  new FileWriter(filename_,true);
		
    	out_.write(s);
		out_.flush();
		
		if(write_to_file_)
			out_.close();

	} catch(IOException e) {
	    System.err.println(e.getMessage());
	}
	// Counted even when the write fails.
	count_++;
    }

    protected static void printMsg(String g,String l,String s,String suffix){
	if(! enabled_)
	    return;
	
	if(isGroupEnabled(g) && isLevelEnabled(l))
	    printMsg(composeMessageWithPrefix(g,l,s) + suffix);
	else
	    count_++;
    }
    
    
    protected static String composeMessageWithPrefix(String g,String l,String s){
	if(prefix_ == null){
	    return s;
	}
	
	Object 	o;
	// Group, level and message come from the call arguments. Other entries are rendered with
	// toString when the message is composed, so date, count and stack trace are current.
	StringBuffer	buffer = new StringBuffer(prefix_.size());
	
	for(int i = 0;i < prefix_.size();i++){
	    o = prefix_.elementAt(i);
		
	    if(o instanceof 	PrefixMessage){
		buffer.append(s);
	    }else if(o instanceof PrefixGroup){
		buffer.append(g);
	    }else if(o instanceof PrefixLevel){
		buffer.append(l);
	    }else{
		buffer.append(o.toString());
	    }
	}
	return buffer.toString();
    }

    public static String objectToString(Object o){
	StringBuffer	buffer = new StringBuffer(30);

	// A null argument prints as "[null]".
	if(o == null){
	    buffer.append("[null]");
	    return buffer.toString();
	}

	Class clazz = o.getClass();

	// Arrays are expanded recursively with a type header. For example, new int[]{1,2} gives
	// "(int[2])1,2".
	if(clazz.isArray()){
	    Class 	c = clazz.getComponentType();
	    int  	l = Array.getLength(o);

	    buffer.append("(");
	    buffer.append(c.getName());
	    buffer.append("[");
	    buffer.append(l);
	    buffer.append("])");

	    for(int i = 0;i < l - 1;i++){
		buffer.append(objectToString(Array.get(o,i)));
		buffer.append(",");
	    }
	    if(l > 0)
		buffer.append(objectToString(Array.get(o,l - 1)));
	}else{
	    buffer.append(o.toString());
	}
	
	return buffer.toString();
    }




    /**
    * @return current stack-trace-line
    */
    public static String getStackTraceLine(){
	return getStackTrace(2,1);
    }

    /**
    * @return current stack-trace. May be very long
    */
    public static String getStackTrace(){
	return getStackTrace(2,10000);
    }

    /**
    * @return current stack-trace
    */
    protected static String getStackTrace(int skip,int maxLines){
	return getStackTrace(new Throwable(),skip,maxLines);
    }

    /**
    * @return stack-trace of throwable `t'
    */
    protected static String getStackTrace(Throwable t){
	return getStackTrace(t,0,10000);
    }


    /**
    * @return stack-trace
    */
    protected static String getStackTrace(Throwable t,int skip,int maxLines){
	if(! enabled_)
	    return "";
	
	// skip drops leading trace lines, and at most maxLines lines are then joined.
	StringBuffer	result = new StringBuffer();
	PrintReaderWriter	out = new PrintReaderWriter(4096);
	t.printStackTrace(out);
	while(skip-- > 0)
	    out.readln();
	while((maxLines-- > 0) && out.ready())
	    result.append(out.readln());
	// Removes the trailing newline. With an empty result the exception is swallowed and "" is
	// returned.
	try	{ result.setLength(result.length() - 1);	}
	catch(StringIndexOutOfBoundsException e) {};
	return result.toString();
    }

    /**
    * add command line switches to debug set
    *
    * usage e.g: java classname -DG p,q,test -DL illegal -DF debug.log args
    *
    * @param args array with command line args
    */

    public static void scanArgs(String[] args){
	// Options are case-insensitive, and each one consumes the following argument as its value. The
	// option must therefore not be the last argument.
	for(int i = 0;i < args.length;i++){
	    String option = args[i].toUpperCase();
	    if(option.equals("-DG")){
		enable();
		addGroupsToPrint(args[++i]);
	    }else if(option.equals("-DL")){
		enable();
		addLevelsToPrint(args[++i]);
	    }else if(option.equals("-DF")){
		enable();
		setWriterToFile(args[++i]);
	    }
	}
    }

    public static void waitEnterPressed(){
		System.out.print("Press 'enter' to continue...");
		try{	
			for(int c = System.in.read(); c != -1 && c != '\n'; c = System.in.read());
		}catch(IOException e){
		}
    }

    /**
     * Only one refresh thread exists. Calling again just changes its interval, which takes effect
     * after the current wait.
     */
    public static void 	startRefreshPropertiesThread(long 	refresh_time){
	if(refresh_time > 0){
	    if(refresh_properties_thread_ == null){
		refresh_properties_thread_ = new RefreshPropertiesThread();
		refresh_properties_thread_.setRefreshTime(refresh_time);
		refresh_properties_thread_.setName("DDebug - Refresh Properties");
		refresh_properties_thread_.setPriority(REFRESH_PROPERTIES_THREAD_PRIORITY);
		refresh_properties_thread_.start();
	    }else{
		refresh_properties_thread_.setRefreshTime(refresh_time);
	    }
	}else{
	    stopRefreshPropertiesThread();
	}
    }

    /**
     * Clearing the field is the stop signal: the thread's loop exits once it sees it is no longer
     * the registered thread.
     */
    public static void 	stopRefreshPropertiesThread(){
	if(refresh_properties_thread_ != null && refresh_properties_thread_.isAlive())
	    refresh_properties_thread_ = null;
    }
}
