package dino.mount;

import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * class which stores and manipulates IP V6 Addresses
 * 
 */
public class DIpV6Address implements Serializable
  {
    /**
     * Eight 16-bit groups, each expected in 0..65535.
     */
    int[] address_ = new int[8];

    public DIpV6Address(String address)
      {
        address_ = parseAddress(address);
      }

    public DIpV6Address(int[] address)
      {
        // The array is kept as given, so later changes to it show up in this address and in get().
        address_ = address;
      }

    /**
     * gets the address as int array
     * 
     * @return address ( int[8] )
     */
    public int[] get()
      {
        return address_;
      }

    /**
     * true if this IP V6 Address is IP V4 Address. Because IP V4 Addresses only
     * use the last four bytes of the IP V6 address, this methods returns true
     * if the first six 2-bytes are zero.
     * 
     * @return true if the first six 2-bytes are zero.
     */
    public boolean isIpV4()
      {
        for (int i = 0; i < 6; i++)
          {
            if (address_[i] != 0)
              {
                return false;
              }
          }
        return true;
      }

    /**
     * gets IP V4 Address as String. returns null if this is not an IP V4
     * Address
     * 
     * @return IP V4 Address
     */
    public String getIpV4()
      {
        if (!(isIpV4()))
          {
            return null;
          }
        String url = new String();
        for (int i = 6; i <= 7; i++)
          {
            // Each group gives two bytes; group 0xC0A8 becomes "192.168.".
            url += (address_[i] >>> 8) + "." + (address_[i] & 255) + ".";
          }
        // Drops the trailing dot.
        return url.substring(0, url.length() - 1);
      }

    public String toString()
      {
        String url = new String();
        for (int i = 0; i < 8; i++)
          {
            url += Integer.toHexString(address_[i]) + ":";
          }
        return url.substring(0, url.length() - 1);
      }

    public boolean equals(Object obj)
      {
        if (this == obj)
          return true;
        if (obj == null || !(obj instanceof DIpV6Address))
          return false;
        return Arrays.equals(address_, ((DIpV6Address) obj).get());
      }

    public int hashCode()
      {
        return Arrays.hashCode(address_);
      }

    /**
     * parses a string for IPV6 address format and delivers int array with
     * address data IllegalArgumentException is thrown if wrong format.
     * 
     * @param str_adr
     * @return int[8] with address data.
     */
    public static int[] parseAddress(String str_adr) throws NumberFormatException, IllegalArgumentException
      {
        // Accepts "::a.b.c.d" or colon-separated hex groups; non-numeric parts throw
        // NumberFormatException.
        int[] ret_adr = new int[8];
        // if it starts with two colons, it is an IPV4 Address supplicated
        // as IPV6 Address
        if (str_adr.startsWith("::"))
          {
            str_adr = str_adr.substring(2);
            StringTokenizer st = new StringTokenizer(str_adr, ".");
            int idx = 6;
            while (st.hasMoreTokens())
              {
                // Parts are read in pairs, each pair filling one group, so four dotted parts fill
                // groups 6 and 7.
                ret_adr[idx] = (Integer.parseInt(st.nextToken()) << 8) | Integer.parseInt(st.nextToken());
                idx++;
              }
            // Fewer than four dotted parts leave a group unfilled and are rejected.
            if (idx != 8)
              {
                throw new IllegalArgumentException(" wrong address format ");
              }
            return ret_adr;
          }

        // It is IPV6 Address

        int in_adr = 0;
        int out_adr = 0;

        // Counts the non-empty groups, which sizes the zero padding for "::".
        int no_token = new StringTokenizer(str_adr, ":").countTokens();

        String comp = new String();
        // Reading stops once eight groups are filled.
        while (in_adr < str_adr.length() && out_adr < 8)
          {
            // :: means '0' padding
            if (str_adr.startsWith("::", in_adr))
              {
                in_adr += 2;
                for (int i = 0; i < 8 - no_token && out_adr < 8; i++)
                  {
                    ret_adr[out_adr++] = 0;
                  }
                continue;
              }

            if (str_adr.charAt(in_adr) == ':')
              {
                in_adr++;
              }
            comp = "";
            // read the next 2-byte component
            while (in_adr < str_adr.length() && str_adr.charAt(in_adr) != ':')
              {
                comp += str_adr.charAt(in_adr);
                in_adr++;
              }
            // set new component
            ret_adr[out_adr] = Integer.parseInt(comp, 16);
            // Radix-16 parsing accepts a leading '-', hence the negative check; more than four hex
            // digits exceed 65535.
            if (ret_adr[out_adr] < 0 | ret_adr[out_adr] > 65535)
              {
                throw new IllegalArgumentException(" worong address format ");
              }
            out_adr++;
          }

        // Fewer than eight groups in total are rejected.
        if (out_adr != 8)
          {
            throw new IllegalArgumentException(" wrong address format ");
          }
        return ret_adr;
      }
  }
