package dino.louse;

import java.io.IOException;
import java.io.InputStream;

public class DHWCDPSGMLTagParser
{

protected static final int INTERNAL_BUFFER_SIZE = 4096;
protected static final int INTERNAL_TAG_SIZE = 4096;

protected static final int TAG_PARSER_STARTED = 0x00;
protected static final int TAG_IS_TAG_OR_COMMENT = 0x01;
protected static final int TAG_COMMENT_EXCLAMATION = 0x02;
protected static final int TAG_COMMENT_FIRST_MINUS = 0x03;
protected static final int TAG_IS_COMMENT = 0x04;
protected static final int TAG_END_FIRST_MINUS = 0x05;
protected static final int TAG_END_SECOND_MINUS = 0x06;
protected static final int TAG_IS_TAG = 0x08;

protected static final int TAG_IGNORE_CHARS_AFTER_NAME = 0x09;
protected static final int TAG_KEY_NAME = 0x0A;
protected static final int TAG_IGNORE_WHITESPACE_AFTER_KEY = 0x0B;
protected static final int TAG_IGNORE_WHITESPACE_AFTER_ASSIGN = 0x0C;
protected static final int TAG_VALUE_BETWEEN_DOUBLE_QUOTES = 0x0D;
protected static final int TAG_VALUE_BETWEEN_SINGLE_QUOTES = 0x0E;
protected static final int TAG_VALUE_WHITSPACE_DELIMITED = 0x0F;

protected static final int TAG_IS_TEXT = 0x11;

protected static final int SCRIPT_ENDTAG_PARSER_STARTED = 1000;
protected static final int SCRIPT_ENDTAG_START = 1001;
protected static final int SCRIPT_ENDTAG_SLASH = 1002;
protected static final int SCRIPT_ENDTAG_S = 1003;
protected static final int SCRIPT_ENDTAG_C = 1004;
protected static final int SCRIPT_ENDTAG_R = 1005;
protected static final int SCRIPT_ENDTAG_I = 1006;
protected static final int SCRIPT_ENDTAG_P = 1007;
protected static final int SCRIPT_ENDTAG_T = 1008;

protected InputStream input_stream_;

protected byte[] internal_document_buffer_ = new byte[INTERNAL_BUFFER_SIZE];
protected int buffer_position_ = 0;
protected int buffer_end_ = 0;

protected char[] internal_tag_buffer_ = new char[INTERNAL_TAG_SIZE];

/**
 * The state is kept between calls, so parseTag() continues where the previous call stopped. For
 * example, text ends on a '<' that has already been consumed, and the next call starts inside the
 * tag.
 */
protected int parser_status_ = TAG_PARSER_STARTED;

/**
 * Creates a DHWCDPSGMLTagParser, that reads from the given 
 * InputStream
 *@param input_stream input stream to read tags and text from
 */
public DHWCDPSGMLTagParser(InputStream input_stream)
{
 input_stream_ = input_stream;
}

/**
 * Reads the next tag from the input stream.
 *@return DSGMLTag containing the last parsed tag or text or null if input stream is end of stream 
 */
public DSGMLTag parseTag()
{
 // Starts from the saved state instead of TAG_PARSER_STARTED, so a consumed '<' is not lost.
 return parseTag(parser_status_, null);
}

/**
 * Implementation of the tag parser.
 * This method can also be used to parse tags again from an
 * arbitrary point in the internal state machine. Be very carefull if you want to use this syntax.
 *@param start_status starting state
 *@param tag initial DSGMLTag, this can either be the tag, that should
 * be parsed again, or just an empty DSGMLTag for a workaround.
 *@return Next tag from input stream
 */
protected DSGMLTag parseTag(int start_status, DSGMLTag tag)
{
 // this points to the current tag to return
 // must be passed from one loop run to the other
 DSGMLTag current_tag = tag;
 
 // put the starting status into the parser state
 parser_status_ = start_status;
 
 // additional local variables for tag parser
 String attr_name = "";
 String pending_text = "";
 char c;
 int index = 0;

 while (true)
 {
 // check if buffer must be refilled
 if (buffer_position_ >= buffer_end_) 
 {
  refillInternalBuffer();
  // read returns -1 at end of stream, and refillInternalBuffer also sets -1 after an IOException.
  // The state is reset, so further calls keep returning null.
  if (buffer_end_ < 0)
  {
   parser_status_ = TAG_PARSER_STARTED;
   buffer_position_ = 0;
   // Chars left in the buffer are returned. A tag name with no current_tag yet, as in "<abc" at
   // end of stream, comes back as type 1, which this parser uses for text.
   if (index > 0)
   {
    if (current_tag != null)
    {
     return current_tag;
    }
    else
    {
     return new DSGMLTag(1, new String(internal_tag_buffer_, 0, index));
    }
   }
   return null;
  }
 }
 
 // Each input byte becomes one char in the range 0 to 255. Multi-byte encodings are not decoded.
 c = (char) (internal_document_buffer_[buffer_position_++] & 0xFF);

 switch (parser_status_)
 {
  case    TAG_PARSER_STARTED       : // 0x00
   if (c == '<')
   {
    parser_status_ = TAG_IS_TAG_OR_COMMENT;
   }
   else
   {
    parser_status_ = TAG_IS_TEXT;
    internal_tag_buffer_[index++] = c;
   }
   break;
  case    TAG_IS_TAG_OR_COMMENT    : // 0x01
   if (c == '/' || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z'))
   {
    // start of opening or closing tag
    parser_status_ = TAG_IS_TAG;
    // Tag names are lower-cased and a closing tag keeps its slash, so "</B>" becomes the tag "/b".
    internal_tag_buffer_[index++] = Character.toLowerCase(c);
   }
   else if (c == '!')
   {
    // is it a comment
    parser_status_ = TAG_COMMENT_EXCLAMATION;
   }
   else if (c == '<')
   {
    // stay in this state, because the last < was a plain < (as in <<)
    // return the exiting text to the parent
    parser_status_ = TAG_IS_TAG_OR_COMMENT;
    // Only the first '<' is text. The second may still open a tag, so "<<b>" yields the text "<"
    // and then the tag "b".
    return new DSGMLTag(1, "<"); // we dont need to worry about pending text, because this state would just come after a <
   }
   else
   {
    // it was plain text with a < in front
    parser_status_ = TAG_IS_TEXT;
    // A '<' not followed by a letter, '/', '!' or '<' is kept as text, so "a < b" gives the texts
    // "a " and "< b".
    internal_tag_buffer_[index++] = '<';
    internal_tag_buffer_[index++] = c;
   }
   break;
  case    TAG_COMMENT_EXCLAMATION  : // 0x02
   // we have processed a <!, now waiting for next -
   if (c == '-')
   {
    // it seems to be a comment, look for another -
    parser_status_ = TAG_COMMENT_FIRST_MINUS;
   }
   else if (c == '>')
   {
    // it an !> or <!>
    // not a comment
    parser_status_ = TAG_PARSER_STARTED;
    // "<!>" becomes a tag named "!", and "<!->" below becomes a tag named "!-".
    return new DSGMLTag(0, "!");
   }
   else
   {
    // it was a simple tag that has an exclamation point in its name
    // go on and read the tag until its end. we dont need to think about
    // the case where the tag name is just <!
    parser_status_ = TAG_IS_TAG;
    // For example "<!DOCTYPE" becomes a tag named "!doctype".
    internal_tag_buffer_[index++] = '!';
    internal_tag_buffer_[index++] = Character.toLowerCase(c);
   }
   break;
  case    TAG_COMMENT_FIRST_MINUS  : // 0x03
   // we have processed a <!-, now waiting for the next
   // -, cuz we are in a comment
   if (c == '-')
   {
    // it is a <!-- so it is a comment
    parser_status_ = TAG_IS_COMMENT;
    // Four chars follow, so there must be room at index through index + 3. One doubling is enough
    // because the buffer is never shorter than 4096.
    if (index + 3 >= internal_tag_buffer_.length)
    {
     resizeTagBuffer();
    }
    internal_tag_buffer_[index++] = '<';
    internal_tag_buffer_[index++] = '!';
    internal_tag_buffer_[index++] = '-';
    internal_tag_buffer_[index++] = '-';
   }
   else if (c == '>')
   {
    // it was <!-> so it is a plain tag
    parser_status_ = TAG_PARSER_STARTED;
    return new DSGMLTag(0, "!-");
   }
   else
   {
    // it is a plain tag that starts with <!-
    parser_status_ = TAG_IS_TAG;
    if (index + 2 >= internal_tag_buffer_.length)
    {
     resizeTagBuffer();
    }
    internal_tag_buffer_[index++] = '!';
    internal_tag_buffer_[index++] = '-';
    internal_tag_buffer_[index++] = Character.toLowerCase(c);
   }
   break;
  case    TAG_IS_COMMENT           : // 0x04
   // this state is for reading comment data
   // all characters will be written to the internal
   // buffer. once the parser finds a - it changes to the
   // TAG_END_FIRST_MINUS state
   while (true)
   {
    // Comment characters are read in this inner loop without going back through the outer switch,
    // until a '-' is found.
    if (index >= internal_tag_buffer_.length)
    {
     resizeTagBuffer();
    }
    internal_tag_buffer_[index++] = c;
    
    if (c == '-')
    {
     parser_status_ = TAG_END_FIRST_MINUS;
     break;
    }
    
    // get the next character
    if (buffer_position_ >= buffer_end_)
    {
     refillInternalBuffer();
     if (buffer_end_ < 0)
     {
      parser_status_ = TAG_PARSER_STARTED;
      if (index > 0)
      {
       return new DSGMLTag(1, new String(internal_tag_buffer_, 0, index));
      }
      return null;
     }
    }
    c = (char) (internal_document_buffer_[buffer_position_++] & 0xFF);
   }
   break;
  case    TAG_END_FIRST_MINUS      : // 0x05
   // a - was found now wainting for another -
   // if the next character is another -, go to
   // the TAG_END_SECOND_MINUS state, otherwise fall back to the TAG_IS_COMMENT state.
   // the character is written to the comment data buffer in both cases
   
   if (index >= internal_tag_buffer_.length)
   {
    resizeTagBuffer();
   }
   internal_tag_buffer_[index++] = c;

   if (c == '-')
   {
    parser_status_ = TAG_END_SECOND_MINUS;
   }
   else
   {
    parser_status_ = TAG_IS_COMMENT;
   }
   break;
  case    TAG_END_SECOND_MINUS     : // 0x06
   // the -- was found. we need a > to
   // end the comment
   
   if (index >= internal_tag_buffer_.length)
   {
    resizeTagBuffer();
   }
   internal_tag_buffer_[index++] = c;

   if (c == '>')
   {
    // now we have parsed the comment
    parser_status_ = TAG_PARSER_STARTED;
    // Comments are returned as type 2 and include their delimiters, for example "<!-- x -->".
    return new DSGMLTag(2, new String(internal_tag_buffer_, 0, index));
   }
   // no it wasnt a --> at the end
   parser_status_ = (c == '-') ? TAG_END_SECOND_MINUS : TAG_IS_COMMENT;
   break;
  case    TAG_IS_TAG               : // 0x08
   // we have started processing a tag
   // next is to read the name of the tag
   
   if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
   {
    // The name moves into current_tag, so the buffer can be reused from 0 for attribute keys and
    // values.
    current_tag = new DSGMLTag(0, new String(internal_tag_buffer_, 0, index));
    index = 0;
    parser_status_ = TAG_IGNORE_CHARS_AFTER_NAME;
   }
   else if (c == '>')
   {
    // it was just a simple tag, no attributes
    DSGMLTag t = new DSGMLTag(0, new String(internal_tag_buffer_, 0, index));
    parser_status_ = TAG_PARSER_STARTED;
    return t;
   }
   else
   {
    if (index >= internal_tag_buffer_.length)
    {
     resizeTagBuffer();
    }
    internal_tag_buffer_[index++] = Character.toLowerCase(c);
   }
   break;
  case    TAG_IGNORE_CHARS_AFTER_NAME: // 0x09
   // we have seen the tag name
   // ignore everything except for a keyname
   if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
   {
    // well, still nothing
   }
   else if (c == '>')
   {
    // after seeing the name it is just nothing more
    parser_status_ = TAG_PARSER_STARTED;
    return current_tag;
   }
   else if (c == '=')
   {
    // ok, then this was another one of these whitespace
    // assign whitespace things
    attr_name = "";
    parser_status_ = TAG_IGNORE_WHITESPACE_AFTER_ASSIGN;
   }
   else
   {
    // it seemed to be a key name
    internal_tag_buffer_[index++] = Character.toLowerCase(c);
    parser_status_ = TAG_KEY_NAME;
   }
   break;
  case    TAG_KEY_NAME             : // 0x0A
   // key name
   if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
   {
    attr_name = new String(internal_tag_buffer_, 0, index);
    index = 0;
    parser_status_ = TAG_IGNORE_WHITESPACE_AFTER_KEY;
   }
   else if (c == '=')
   {
    // since white spaces don't have to come before the =
    // we are happy with this nothingness of some whitespaces
    attr_name = new String(internal_tag_buffer_, 0, index);
    index = 0;
    parser_status_ = TAG_IGNORE_WHITESPACE_AFTER_ASSIGN;
   }
   else if (c == '>')
   {
    // key without a value. thats ok too
    current_tag.attr(new String(internal_tag_buffer_, 0, index), "");
    parser_status_ = TAG_PARSER_STARTED;
    return current_tag;
   }
   else
   {
    // key name
    if (index >= internal_tag_buffer_.length)
    {
     resizeTagBuffer();
    }
    internal_tag_buffer_[index++] = Character.toLowerCase(c);
   }
   break;
  case    TAG_IGNORE_WHITESPACE_AFTER_KEY: // 0x0B
   // another one of the silly white spaces and assign operators
   if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
   {
    // since we are already behind the key name
    // we can ignore these white spaces for ever
   }
   else if (c == '=')
   {
    // ok, now it gets serious
    parser_status_ = TAG_IGNORE_WHITESPACE_AFTER_ASSIGN;
   }
   else if (c == '>')
   {
    // key without a value at the end of the tag
    current_tag.attr(attr_name, "");
    parser_status_ = TAG_PARSER_STARTED;
    return current_tag;
   }
   else
   {
    // we will get a new key, possibly without a
    // assignment
    // we are still in tag mode
    // we will just have another one of these key names
    current_tag.attr(attr_name, "");
    parser_status_ = TAG_KEY_NAME;
    internal_tag_buffer_[index++] = Character.toLowerCase(c);
   }
   break;
  case    TAG_IGNORE_WHITESPACE_AFTER_ASSIGN: // 0x0C
   // just accept everything as attribute, after an assigment operator and ignore whitespace
   if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
   {
    // as we are behind the assignment, we will stay here
   }
   else if (c == '>')
   {
    // key without a value. just quit
    current_tag.attr(attr_name, "");
    parser_status_ = TAG_PARSER_STARTED;
    return current_tag;
   }
   else if (c == '"')
   {
    // value in double quotes
    parser_status_ = TAG_VALUE_BETWEEN_DOUBLE_QUOTES;
   }
   else if (c == '\'')
   {
    // value in single quotes
    parser_status_ = TAG_VALUE_BETWEEN_SINGLE_QUOTES;
   }
   else
   {
    // not in single or double quotes - until whitespace or closing tag
    parser_status_ = TAG_VALUE_WHITSPACE_DELIMITED;
    // Unquoted values are lower-cased. Quoted values keep their case.
    internal_tag_buffer_[index++] = Character.toLowerCase(c);
   }
   break;
  case    TAG_VALUE_BETWEEN_DOUBLE_QUOTES: // 0x0D
   // double quoted values
   if (c == '"')
   {
    // every character inside of the quotes is accepted,
    // including a >
    
    current_tag.attr(attr_name, new String(internal_tag_buffer_, 0, index));
    index = 0;
    // Returning to this state lets another attribute follow without whitespace, as in a="1"b="2".
    parser_status_ = TAG_IGNORE_CHARS_AFTER_NAME; // ignore is just the fitting state
   }
   else
   {
    // till the last quote
    if (index >= internal_tag_buffer_.length)
    {
     resizeTagBuffer();
    }
    // Inside quotes every char, including '>' and whitespace, is kept unchanged.
    internal_tag_buffer_[index++] = c;
   }
   break;
  case    TAG_VALUE_BETWEEN_SINGLE_QUOTES: // 0x0E
   // single quoted values
   if (c == '\'')
   {
    // every character inside of the quotes is accepted,
    // including a >
    
    current_tag.attr(attr_name, new String(internal_tag_buffer_, 0, index));
    index = 0;
    parser_status_ = TAG_IGNORE_CHARS_AFTER_NAME;
   }
   else
   {
    // till the last quote
    if (index >= internal_tag_buffer_.length)
    {
     resizeTagBuffer();
    }
    internal_tag_buffer_[index++] = c;
   }
   break;
  case    TAG_VALUE_WHITSPACE_DELIMITED  : // 0x0F
   // value until whitspace
   if (c == ' ' || c == '\r' || c == '\n' || c == '\t')
   {
    // end of the unquoted value
    
    current_tag.attr(attr_name, new String(internal_tag_buffer_, 0, index));
    index = 0;
    parser_status_ = TAG_IGNORE_CHARS_AFTER_NAME;
   }
   else if (c == '>')
   {
    // end of the unquoted value and of the tag
    
    current_tag.attr(attr_name, new String(internal_tag_buffer_, 0, index));
    index = 0;
    parser_status_ = TAG_PARSER_STARTED;
    return current_tag;
   }
   else
   {
    // till the whitespace
    if (index >= internal_tag_buffer_.length)
    {
     resizeTagBuffer();
    }
    internal_tag_buffer_[index++] = Character.toLowerCase(c);
   }
   break;
  case    TAG_IS_TEXT              : // 0x11
   // plain text
   // simply write the text to internal tag buffer
   // exit, if first < found
   while (true)
   {
    if (c == '<')
    {
     parser_status_ = TAG_IS_TAG_OR_COMMENT;
     // The text run ends before the '<'. The saved state makes the next call treat the '<' as the
     // start of a tag.
     return new DSGMLTag(1, new String(internal_tag_buffer_, 0, index));
    }
    
    if (index >= internal_tag_buffer_.length)
    {
     resizeTagBuffer();
    }
    internal_tag_buffer_[index++] = c;
    
    // get the next character
    if (buffer_position_ >= buffer_end_)
    {
     refillInternalBuffer();
     if (buffer_end_ < 0)
     {
      parser_status_ = TAG_PARSER_STARTED;
      if (index > 0)
      {
       return new DSGMLTag(1, new String(internal_tag_buffer_, 0, index));
      }
      return null;
     }
    }
    c = (char) (internal_document_buffer_[buffer_position_++] & 0xFF);
   }
  }
 } // end while 

}


protected void refillInternalBuffer()
{
buffer_position_ = 0;
try
{
 buffer_end_ = input_stream_.read(internal_document_buffer_);
} 
catch (IOException e)
{
 System.err.println("Error reading temporary document: " + e);
 // A read error is handled like end of stream, and parsing stops with whatever has been buffered.
 buffer_end_ = -1;
}

} /* refillInternalBuffer() */


protected void resizeTagBuffer()
{
char[] old_buffer = internal_tag_buffer_;
// The tag buffer only grows by doubling and is never shrunk. The document buffer stays at
// INTERNAL_BUFFER_SIZE.
internal_tag_buffer_ = new char[internal_tag_buffer_.length * 2];
System.arraycopy(old_buffer, 0, internal_tag_buffer_, 0, old_buffer.length);

} /* resizeTagBuffer() */


/**
 * Reads raw characters from the current stream position up to and including the first </script>
 * end tag, whose name is matched case-insensitively. Every character, including the end tag
 * itself, is copied unchanged into the tag buffer, so "a<b</script>" returns "a<b</script>".
 */
public String getScript()
{
// read all to next endscript tag

char c = 0;
int script_parser_status = SCRIPT_ENDTAG_PARSER_STARTED;
int last_index = 0;
int index = 0;

// parse to buffer until end script is found
while (true)
{
 // check if buffer must be refilled
 if (buffer_position_ >= buffer_end_) 
 {
  refillInternalBuffer();
  if (buffer_end_ < 0)
  {
   // At end of stream without an end tag, everything collected so far is returned, including any
   // partial end tag. null is returned only when nothing was read.
   parser_status_ = TAG_PARSER_STARTED;
   buffer_position_ = 0;
   if (index > 0)
   {
    return new String(internal_tag_buffer_, 0, index);
   }
   return null;
  }
 }
 
 // get the next character
 c = (char) (internal_document_buffer_[buffer_position_++] & 0xFF);

 switch (script_parser_status)
 {
 case SCRIPT_ENDTAG_PARSER_STARTED:
  if (c == '<')
  {
   // The '<' is appended only at the bottom of the loop, so last_index is the buffer position the
   // '<' will occupy.
   last_index = index;
   script_parser_status = SCRIPT_ENDTAG_START;
  }
  break;
 case SCRIPT_ENDTAG_START:
  if (c == '/')
  {
   script_parser_status = SCRIPT_ENDTAG_SLASH;
  }
  else if (c == '<')
  {
   last_index = index;
  }
  else
  {
   script_parser_status = SCRIPT_ENDTAG_PARSER_STARTED;
  }
  break;
 case SCRIPT_ENDTAG_SLASH:
  if (c == 's' || c == 'S')
  {
   script_parser_status = SCRIPT_ENDTAG_S;
  }
  else
  {
   script_parser_status = SCRIPT_ENDTAG_PARSER_STARTED;
  }
  break;
 case SCRIPT_ENDTAG_S:
  if (c == 'c' || c == 'C')
  {
   script_parser_status = SCRIPT_ENDTAG_C;
  }
  else
  {
   script_parser_status = SCRIPT_ENDTAG_PARSER_STARTED;
  }
  break;
 case SCRIPT_ENDTAG_C:
  if (c == 'r' || c == 'R')
  {
   script_parser_status = SCRIPT_ENDTAG_R;
  }
  else
  {
   script_parser_status = SCRIPT_ENDTAG_PARSER_STARTED;
  }
  break;
 case SCRIPT_ENDTAG_R:
  if (c == 'i' || c == 'I')
  {
   script_parser_status = SCRIPT_ENDTAG_I;
  }
  else
  {
   script_parser_status = SCRIPT_ENDTAG_PARSER_STARTED;
  }
  break;
 case SCRIPT_ENDTAG_I:
  if (c == 'p' || c == 'P')
  {
   script_parser_status = SCRIPT_ENDTAG_P;
  }
  else
  {
   script_parser_status = SCRIPT_ENDTAG_PARSER_STARTED;
  }
  break;
 case SCRIPT_ENDTAG_P:
  if (c == 't' || c == 'T')
  {
   script_parser_status = SCRIPT_ENDTAG_T;
  }
  else
  {
   script_parser_status = SCRIPT_ENDTAG_PARSER_STARTED;
  }
  break;
 case SCRIPT_ENDTAG_T:
  if (c == '>')
  {
   if (index >= internal_tag_buffer_.length)
   {
    resizeTagBuffer();
   }
   internal_tag_buffer_[index++] = c;
   
   String ret = new String(internal_tag_buffer_, 0, index);
   return ret;
  }
  else if (c == ' ' || c == '\n' || c == '\r' || c == '\t')
  {
   // whitespace in endscript tag
   // the rest of the end tag is parsed as a tag with attributes
   // and appended to the script text before the end tag

   String ret = new String(internal_tag_buffer_, 0, last_index); 
   // last_index points at the '<' of the end tag, so skipping one character leaves "/script", in
   // the case it had in the input. The whitespace that ended the name was never appended.
   last_index++;
   DSGMLTag t = null;
   String str = new String(internal_tag_buffer_, last_index, index - last_index);
   DSGMLTag t0 = new DSGMLTag(0, str);
   // Resumes the tag parser in the attribute state with the end tag name already set. The rest of
   // the end tag up to '>' is read as attributes. parseTag starts its own index at 0 and
   // overwrites the tag buffer, which is why ret and str are built first.
   t = parseTag(TAG_IGNORE_CHARS_AFTER_NAME, t0);
   return ret + (t != null ? t : t0).toTag();
  }
  else
  {
   script_parser_status = SCRIPT_ENDTAG_PARSER_STARTED;
  }
  break;
 }
 
 if (index >= internal_tag_buffer_.length)
 {
  resizeTagBuffer();
 }
 internal_tag_buffer_[index++] = c;
} // while

} /* getScript() */


} /* class DHWCDPSGMLTagParser */
