/*
 * Reads and writes equipment configuration records in the v_equipmentconfiguration view, adding to
 * the inherited columns a row identifier and a version split into major and minor numbers. The
 * instance methods update and store prepare the version fields and then hand off to the
 * superclass. Most static finders build SQL from optional filters and bind the values in the same
 * order their conditions were appended. Every finder returns null, never an empty result, when no
 * row matches. The vendor lookups keep only network elements flagged for backup in the PE router,
 * CE router or switch views, and findByActivepolicy chains a policy lookup, findByAttributes and
 * getNewest before stamping the chosen record's last access time.
 */
package com.hp.ov.activator.vpn.inventory;

import com.hp.ov.activator.vpn.backup.ActivePolicies;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Constructors never set the version numbers, so they stay 0 until update or store runs on the
 * instance.
 */
public class EquipmentConfigurationWrapper extends EquipmentConfiguration{
	
	/**
	 * Holds the RowId text selected by findByPrimaryKey and findByPrimaryKeys; the copy
	 * constructor and the no-argument constructor leave it null.
	 */
	private String UniqueIdentifier;
	private int minorVersion;
	private int majorVersion;
	SimpleDateFormat sdf = new SimpleDateFormat();
	
	public EquipmentConfigurationWrapper(){
	}
	
	/**
	 * Copies the nine inherited fields directly from the given record, so the result has no unique
	 * identifier and versions of 0.
	 */
	public EquipmentConfigurationWrapper(EquipmentConfiguration ec){
		super(ec.EquipmentID, ec.TimeStamp, ec.Version, ec.Data, ec.LastAccessTime, ec.MemoryType, ec.CreatedBy, ec.ModifiedBy, ec.DirtyFlag);
	}
	
	public EquipmentConfigurationWrapper(String EquipmentID, String TimeStamp, String Version, 
			String Data, String LastAccessTime, String MemoryType, String CreatedBy, String ModifiedBy, String DirtyFlag, String UniqueIdentifier){
		super(EquipmentID, TimeStamp, Version, Data, LastAccessTime, MemoryType, CreatedBy, ModifiedBy, DirtyFlag);
		this.UniqueIdentifier = UniqueIdentifier;
	}
	
	public String getUniqueIdentifier(){
		return this.UniqueIdentifier;
	}
	
	public int getMinorVersion(){
		return this.minorVersion;
	}
	
	public int getMajorVersion(){
		return this.majorVersion;
	}

  	/**
   	* Get this instance's <em>Data</em> field as an <code>InputStream</code>.
   	* 
   	* @return a <code>InputStream</code> object for a blob containing the logical data
   	*/
  	public InputStream getDataInputStream() {
		// Uses the platform default charset for the byte conversion, and throws
		// NullPointerException when Data is null.
		return new ByteArrayInputStream(Data.getBytes());
	}
	
	
	/**
	 * Splits Version into major and minor numbers before delegating the actual row update to the
	 * superclass.
	 */
	public void update(Connection con) throws SQLException {
		validate(con);

	try {
		// A Version of "2.3" yields major 2 and minor 3; any tokens after the second are ignored.
		StringTokenizer tk = new StringTokenizer(Version,".");
	    	majorVersion = Integer.parseInt(tk.nextToken());
	    	minorVersion = Integer.parseInt(tk.nextToken());
	} catch (Exception e) {
		// Reached on a null Version, a missing minor part or a non-numeric token; for "5" the
		// major number is first set to 5 and then reset here, giving 1.0.
		majorVersion = 1;
		minorVersion = 0;
	}

	// The parsed numbers stay on this object only; the Version string is passed on unchanged.
	super.update(con);

  }

	public void store(Connection con) throws SQLException {
	// Only a missing version is defaulted to "1.0"; a version that is already set is not parsed,
	// so the major and minor numbers keep their previous values.
	if( getVersion()==null ){
		majorVersion = 1;
		minorVersion = 0;
		setVersion( majorVersion + "." + minorVersion);
	}

	System.out.println("getCreatedby="+ getCreatedby());
	super.store(con);
	}

  	
  	public static void delete(Connection con, String EquipmentID, Date Timestamp ) throws SQLException {
    	PreparedStatement stmt = null;
        // A new formatter is made on each call, so no SimpleDateFormat, which is not thread-safe,
        // is shared between callers.
        SimpleDateFormat timestampFormat = new SimpleDateFormat ("yyyy.MM.dd HH:mm:ss");

    	try {
    		// Echoes the statement with its values to standard output before running it.
    		System.out.print("delete from v_equipmentconfiguration where EquipmentID = "+EquipmentID+" and "+
		    "Timestamp = "+timestampFormat.format(Timestamp));
    		stmt = con.prepareStatement("delete from v_equipmentconfiguration where EquipmentID = ? and "+
		    "Timestamp = ? ");
    		stmt.setString(1, EquipmentID);
    		// The Date is bound as text to whole seconds, so two Dates that differ only in
    		// milliseconds select the same rows.
    		stmt.setString(2, timestampFormat.format(Timestamp));
    		stmt.executeUpdate();
    	}
    	finally {
      		if (stmt != null) stmt.close();
    	}
  	}
  	
  	
 	 /**
   	* Delete an instance identified by equipmentConfigurationId. 
   	* 
   	* @param con defines the <code>Connection</code> object used to access the database
   	* @param equipmentConfigurationId a <code>String</code> uniquely identifying an instance
   	* @return a <code>boolean</code> indicating whether there was one instance to delete
   	* @throws <code>SQLException</code> when there is any problem with the database access 	*/
  	public static boolean delete(Connection con, String equipmentConfigurationId) throws SQLException {
    	PreparedStatement stmt = null;

		 try {

        System.out.print("delete from v_equipmentconfiguration where EquipmentID = "+equipmentConfigurationId);

        stmt = con.prepareStatement("delete from v_equipmentconfiguration where EquipmentID = ?");
        stmt.setString(1, equipmentConfigurationId);
        // Every row for the id is removed, so rows counts them all.
        int rows = stmt.executeUpdate();
        // Exactly one deleted row returns true. Otherwise the delete runs a second time, which
        // throws only if that run still removes rows. With three rows the first run removes all
        // three, the second removes none, and the result is false. With no rows the result is also
        // false.
        if( rows == 1 ) return true; else {
          if( stmt.executeUpdate() != 0 ) throw new SQLException("><Unable to delete: EquipmentConfiguration" );
          else return false;
        }
      }
    finally {
      if (stmt != null) stmt.close();
    }
  	}
	
	public static void deleteAll(Connection con) throws SQLException {
    	PreparedStatement stmt  = null;
    	try {
    		// Has no condition, so every row visible through the view is removed.
    		stmt  = con.prepareStatement("delete from v_equipmentconfiguration");
    		stmt.executeUpdate();
    	}
    	finally {
      		if (stmt != null) stmt.close();
    	}
  	}

  	/**
   	* Reads the instance and returns an instance of the EquipmentConfiguration class.
   	* 
   	* @param con defines the <code>Connection</code> object used to access the database
   	* @param uniqueIdentifier a <code>String</code> uniquely identifying an instance
   	* @return a <code>EquipmentConfiguration</code> object if the instance has been found or null if not
   	* @throws <code>SQLException</code> when there is any problem with the database access 	*/
  	public static EquipmentConfiguration findByUniqueIdentifier(Connection con, String uniqueIdentifier) throws SQLException {
		PreparedStatement  stmt = null;
        ResultSet rs = null;

		try {
		// Matches on the database RowId, the value findByPrimaryKey stores as the unique
		// identifier.
		stmt = con.prepareStatement("select EquipmentID, Timestamp, Version, Data, LastAccessTime, MemoryType, "+
        "CreatedBy, ModifiedBy,DirtyFlag from v_equipmentconfiguration where RowId = ?");
        stmt.setString(1, uniqueIdentifier);
        rs = stmt.executeQuery();

        if( rs.next() ) {
          // Returns the base type, which carries no unique identifier or version numbers.
          return new EquipmentConfiguration(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), 
				rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9));
       					
        }
        else return null;
      }
      finally {
        if (rs  != null) rs.close();
        if (stmt != null) stmt.close();
      }
    }

	public static EquipmentConfigurationWrapper findByPrimaryKey(Connection con, String EquipmentID ) throws SQLException {
		PreparedStatement  stmt 	 = null;
        ResultSet rs                 = null;

		try {

	        // Ascending Timestamp order makes the single row returned the earliest one for the
	        // equipment under the column's ordering.
	        stmt = con.prepareStatement("select EquipmentID, Timestamp, Version, Data, LastAccessTime, MemoryType, "+
	        "CreatedBy, ModifiedBy,DirtyFlag, RowId from v_equipmentconfiguration where EquipmentID = ? "+
		"order by Timestamp");

               	
	        stmt.setString(1, EquipmentID);
	        rs = stmt.executeQuery();

	        if( rs.next() ) {
          		// The tenth column, RowId, becomes the UniqueIdentifier of the returned wrapper.
          		return new EquipmentConfigurationWrapper(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), 
					rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10));
	        } else return null;
      }
      finally {
        if (rs  != null) rs.close();
        if (stmt != null) stmt.close();
      }
    }

	public static EquipmentConfigurationWrapper findByPrimaryKeys(Connection con, String EquipmentID, Date Timestamp ) throws SQLException {
		PreparedStatement  stmt 	 = null;
        ResultSet rs                 = null;
        SimpleDateFormat timestampFormat = new SimpleDateFormat ("yyyy.MM.dd HH:mm:ss");

		try {

	        stmt = con.prepareStatement("select EquipmentID, Timestamp, Version, Data, LastAccessTime, MemoryType, "+
	        "CreatedBy, ModifiedBy, DirtyFlag, RowId from v_equipmentconfiguration where EquipmentID = ? and "+
		"Timestamp = ?");

               	
	        stmt.setString(1, EquipmentID);
	        // Uses the same seconds-precision text form as the two-argument delete, so the row
	        // this finds is the one that delete would remove.
	        stmt.setString(2, timestampFormat.format(Timestamp));
	        rs = stmt.executeQuery();

	        if( rs.next() ) {
          		return new EquipmentConfigurationWrapper(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), 
					rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9), rs.getString(10));
	        } else return null;
      }
      finally {
        if (rs  != null) rs.close();
        if (stmt != null) stmt.close();
      }
    }
	
	
	/**
	 * Maps each vendor to the names of its backup-flagged network elements that match one of the
	 * given vendors.
	 */
	public static HashMap findRouterConfigurations(Connection con, Vector vendorNames) throws SQLException {
    	PreparedStatement  stmt 	 = null;
    	ResultSet rs                 = null;

		try {
		
		// The three subqueries keep only elements whose PE router, CE router or switch row has
		// backup set to '1'; the vendor clause is opened here and closed after the loop.
		StringBuffer bf = new StringBuffer("select n.Name, n.Vendor from cr_networkelement n where ( n.networkelementid in (select p.networkelementid from v_PERouter p where p.backup='1') or n.networkelementid in (select c.networkelementid from v_Cerouter c where c.backup='1') or n.networkelementid in (select s.networkelementid from v_switch s where s.backup='1')) and (Vendor=?");

			// The first placeholder is already in the base text, so a list of three vendors gives
			// "(Vendor=? or Vendor=? or Vendor=?)".
			for( int i = 1; i < vendorNames.size(); i++ )
	        	bf.append(" or Vendor=?");

	        bf.append(") ");

	        stmt = con.prepareStatement(bf.toString());

	
			for( int i = 0; i < vendorNames.size(); i++ )
	        	stmt.setString(i+1, (String)vendorNames.elementAt(i));

	        rs = stmt.executeQuery();
			
	        HashMap hmap = new HashMap();

	        // Each row adds the element name to the list kept under its vendor. Rows for vendors
	        // A, B, A give A mapped to two names and B to one.
	        if( rs.next() ) {
	        	do {
        			String key= rs.getString(2);
				
				Vector vnames= null;
				
				if(!hmap.containsKey(key)){
					// A new list is made only for a vendor seen for the first time.
					vnames=new Vector(201);
				} else {
					vnames=(Vector)hmap.get(key);
				}

				vnames.addElement(rs.getString(1));

				// Putting an existing list back again is harmless because it is the same object.
				hmap.put(key,vnames);
					
	          	} while( rs.next() );

			// Reached only after at least one row, so an empty map is never returned.
			return hmap; 
        	}
        	else return null;
	      }
	      finally {
		        if (stmt != null) stmt.close();
		}
    }

  	/**
  	 * Filters configurations by any mix of fields, with blank arguments ignored, and returns the
  	 * matches ordered by EquipmentID and then Timestamp.
  	 */
  	public static EquipmentConfiguration[] findByAttributes(Connection con, String EquipmentID, String timestamp_end, String timestamp_start, String Version, String lastaccessT_end, String lastaccessT_start, String MemoryType, String CreatedBy, String ModifiedBy, boolean exactMatch) throws SQLException {
    	PreparedStatement  stmt  = null;
        ResultSet 		   rs    = null;

		try {
			StringBuffer query = new StringBuffer("select EquipmentID, Timestamp, Version ,Data, LastAccessTime, "+
        " MemoryType, CreatedBy, ModifiedBy , DirtyFlag        from v_equipmentconfiguration ");

	    	// After trimming, blank strings become null, so an empty filter adds no condition and
	    	// binds no value.
	    	EquipmentID	= _conv(EquipmentID);
	    	timestamp_end	= _conv(timestamp_end);
	    	timestamp_start	= _conv(timestamp_start);
	    	lastaccessT_end	= _conv(lastaccessT_end);
	    	lastaccessT_start	= _conv(lastaccessT_start);
	    	MemoryType		= _conv(MemoryType);
	    	Version		= _conv(Version);
	    	CreatedBy		= _conv(CreatedBy);
	    	ModifiedBy		= _conv(ModifiedBy);

	    	Vector conditions = new Vector();

			// With exactMatch false the value is wrapped as '%'||?||'%', a substring match; with
			// true it is compared with "=".
			if( EquipmentID   !=null ) conditions.addElement("EquipmentID " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
			// A date range, given as YYYY.MM.DD, applies only when both ends are present; a single
			// end alone is ignored here.
			if( timestamp_start  !=null && timestamp_end  !=null) conditions.addElement("TO_DATE(Timestamp) BETWEEN TO_DATE(?, 'YYYY.MM.DD') AND TO_DATE(?, 'YYYY.MM.DD')" );
	        if( Version   !=null ) conditions.addElement("Version " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
	   		if( lastaccessT_start  !=null && lastaccessT_end  !=null) conditions.addElement("TO_DATE(LastAccessTime) BETWEEN TO_DATE(?, 'YYYY.MM.DD') AND TO_DATE(?, 'YYYY.MM.DD')" );
			if( MemoryType   !=null ) conditions.addElement("MemoryType " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
	        if( CreatedBy   !=null ) conditions.addElement("CreatedBy " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
	        if( ModifiedBy   !=null ) conditions.addElement("ModifiedBy " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
			

	        // The where keyword is added only when at least one condition exists; later conditions
	        // are joined with "and".
	        if( conditions.size() > 0 ) query.append(" where ");
	        for( int i = 0; i < conditions.size(); i++ )
    			query.append((i==0? "" : " and ")+conditions.elementAt(i));

			query.append(" order by EquipmentID, Timestamp");
		
			stmt = con.prepareStatement(query.toString());
			// parameters are bound in the same order as the conditions above
			int i= 1;
			// The bind order must follow the condition order above, or values land on the wrong
			// placeholders.
			if( EquipmentID       !=null ) stmt.setString(i++, EquipmentID);
			if( timestamp_start  !=null && timestamp_end  !=null) {
				stmt.setString(i++, timestamp_start);
				stmt.setString(i++, timestamp_end);
			}
			if( Version       !=null ) stmt.setString(i++, Version);
			if( lastaccessT_start  !=null && lastaccessT_end  !=null) {
				stmt.setString(i++, lastaccessT_start);
				stmt.setString(i++, lastaccessT_end);
			}
			if( MemoryType  != null ) stmt.setString(i++, MemoryType );
			if( CreatedBy  != null )  stmt.setString(i++, CreatedBy );
			if( ModifiedBy  != null )  stmt.setString(i++, ModifiedBy );

	        rs = stmt.executeQuery();

			Vector configurations = new Vector(100); 
	        // No matching row gives null rather than an empty array.
	        if( rs.next() ) {
	        	do {
	          			configurations.addElement(new EquipmentConfiguration(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), 
						rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9)));

	          	} while( rs.next() );

			     EquipmentConfiguration[] result = new EquipmentConfiguration[ configurations.size() ];
			     configurations.copyInto(result);
			     return result;
	        } else return null;
	      }
	      finally {
	        if (rs  != null) rs.close();
	        if (stmt != null) stmt.close();
	      } 
	    }
  	
  	
  	 /**
  	  * Differs from the overload above in three ways: dates are read as DD/MM/YYYY, a timestamp
  	  * bound may be given alone, and the order is chosen by the caller.
  	  */
  	 public static EquipmentConfiguration[] findByAttributes(Connection con, String EquipmentID, String timestamp_end, String timestamp_start, String Version, String lastaccessT_end, String lastaccessT_start, String MemoryType, String CreatedBy, String ModifiedBy, boolean exactMatch,String sort, String asc) throws SQLException {
    	PreparedStatement  stmt  = null;
        ResultSet 		   rs    = null;

		try {
			StringBuffer query = new StringBuffer("select EquipmentID, Timestamp, Version ,Data, LastAccessTime, "+
        "MemoryType, CreatedBy, ModifiedBy , DirtyFlag       from v_equipmentconfiguration ");

	    	EquipmentID	= _conv(EquipmentID);
	    	timestamp_end	= _conv(timestamp_end);
	    	timestamp_start	= _conv(timestamp_start);
	    	lastaccessT_end	= _conv(lastaccessT_end);
	    	lastaccessT_start	= _conv(lastaccessT_start);
	    	MemoryType		= _conv(MemoryType);
	    	Version		= _conv(Version);
	    	CreatedBy		= _conv(CreatedBy);
	    	ModifiedBy		= _conv(ModifiedBy);
			
	    	Vector conditions = new Vector();

			if( EquipmentID   !=null ) conditions.addElement("EquipmentID " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
			if( timestamp_start  !=null && timestamp_end  !=null) conditions.addElement("TO_DATE(Timestamp) BETWEEN TO_DATE(?, 'DD/MM/YYYY') AND TO_DATE(?, 'DD/MM/YYYY')" );
			// Only an end date gives an upper bound on or before it; only a start date gives a
			// lower bound on or after it.
			if( timestamp_start == null && timestamp_end  !=null ) conditions.addElement("TO_DATE(Timestamp) <=  TO_DATE(?, 'DD/MM/YYYY')" ); 
			if( timestamp_start != null && timestamp_end == null ) conditions.addElement("TO_DATE(Timestamp) >= TO_DATE(?, 'DD/MM/YYYY')" );
	        if( Version   !=null ) conditions.addElement("Version " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
	   		if( lastaccessT_start  !=null && lastaccessT_end  !=null) conditions.addElement("TO_DATE(LastAccessTime) BETWEEN TO_DATE(?, 'DD/MM/YYYY') AND TO_DATE(?, 'DD/MM/YYYY')" );
			if( MemoryType   !=null ) conditions.addElement("MemoryType " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
	        if( CreatedBy   !=null ) conditions.addElement("CreatedBy " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
	        if( ModifiedBy   !=null ) conditions.addElement("ModifiedBy " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
			

	        if( conditions.size() > 0 ) query.append(" where ");
	        for( int i = 0; i < conditions.size(); i++ )
    			query.append((i==0? "" : " and ")+conditions.elementAt(i));
    			
			// "equipmentname" or a name not in SORT_COLUMNS adds no order clause, leaving the row
			// order to the database.
			if(!sort.equalsIgnoreCase("equipmentname") && _sortColumn(sort) != null ) {	
				// An asc value equal to "true" appends desc here; any other value appends asc.
				query.append(" order by "+_sortColumn(sort)+(asc.equals("true")?" desc":" asc"));
			}	
			
			stmt = con.prepareStatement(query.toString());
			// parameters are bound in the same order as the conditions above
			int i= 1;
			if( EquipmentID       !=null ) stmt.setString(i++, EquipmentID);
			// A single bound binds one value and both bounds bind two, matching the three
			// timestamp conditions above.
			if( timestamp_start  !=null ) stmt.setString(i++, timestamp_start);
			if( timestamp_end  !=null ) stmt.setString(i++, timestamp_end);
			if( Version       !=null ) stmt.setString(i++, Version);
			if( lastaccessT_start  !=null && lastaccessT_end  !=null) {
				stmt.setString(i++, lastaccessT_start);
				stmt.setString(i++, lastaccessT_end);
			}
			if( MemoryType  != null ) stmt.setString(i++, MemoryType );
			if( CreatedBy  != null )  stmt.setString(i++, CreatedBy );
			if( ModifiedBy  != null )  stmt.setString(i++, ModifiedBy );
			
	        rs = stmt.executeQuery();

			Vector configurations = new Vector(100); 
	        if( rs.next() ) {
	        	do {
	          			configurations.addElement(new EquipmentConfiguration(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), 
						rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9)));

	          	} while( rs.next() );

			     EquipmentConfiguration[] result = new EquipmentConfiguration[ configurations.size() ];
			     configurations.copyInto(result);
			     return result;
	        } else return null;
	      }
	      finally {
	        if (rs  != null) rs.close();
	        if (stmt != null) stmt.close();
	      } 
	    }
  	
  	
  	
  	/**
  	 * First resolves a network element name to networkelementid values, then selects
  	 * configurations whose EquipmentID is in that set, together with the other optional filters.
  	 */
  	public static EquipmentConfiguration[] findByAttributesWithName(Connection con, String EquipmentName, String timestamp_end, String timestamp_start, String version, String memorytype, String createdby, String modifiedby, boolean exactMatch,String sort, String asc) throws SQLException {
 	    	PreparedStatement  stmt = null;
 	    	PreparedStatement  stmt1 = null;
        		ResultSet 		   rs    = null;
        		ResultSet 		   rs1    = null;		

			try {				
				String inList = "";
				String inListEnd = "";
				Vector eqnames =  new Vector();				
				StringBuffer query1 =  new StringBuffer("select networkelementid from cr_networkelement where ");

		    		EquipmentName	= _conv(EquipmentName);    				
				if( EquipmentName   !=null ) {
					Vector conditions = new Vector();
					// One condition is built here, so the join loop below only ever writes this
					// single name test.
					conditions.addElement("name " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
				
					for( int i = 0; i < conditions.size(); i++ )
	    					query1.append((i==0? "" : " and ")+conditions.elementAt(i));
				
					// Sorting by equipment name orders only this id lookup; the main query then
					// gets no order clause.
					if(sort.equalsIgnoreCase("equipmentname")){
						query1.append(" order by name"+(asc.equals("true")?" desc":" asc"));
					}

					stmt1 = con.prepareStatement(query1.toString());
					stmt1.setString(1, EquipmentName);
					rs1 = stmt1.executeQuery();
					conditions.clear();
					conditions = null;
		        	
		        		if( rs1.next() ) {
	    					do {
	    						eqnames.addElement(rs1.getString(1));	          			
	          			}while( rs1.next() );		        			        		
	        		} else eqnames.addElement("");
		        
		        
					if( eqnames != null && eqnames.size() > 0 ) {
						// Each id is quoted and followed by a comma, and the last comma is cut
						// off; ids 7 and 9 give " EquipmentID in('7','9'", and inListEnd closes
						// it.
						inList = " EquipmentID in(";
						inListEnd = ") ";
						for(int i=0; i<eqnames.size();i++)
							inList= inList+"'"+eqnames.get(i)+"',";
						inList = inList.substring(0,inList.length()-1);			
					}	
				}
	    		
				// Holds condition text, not values; the values are bound later in the same order.
				Vector parameters = new Vector();
				StringBuffer query = new StringBuffer("select EquipmentID, Timestamp, Version ,Data, LastAccessTime, "+
	        		"MemoryType, CreatedBy, ModifiedBy, DirtyFlag       from v_equipmentconfiguration ");

		    		timestamp_end	= _conv(timestamp_end);
		    		timestamp_start	= _conv(timestamp_start);
		    		memorytype	= _conv(memorytype);
		    		version		= _conv(version);
		    		createdby		= _conv(createdby);
		    		modifiedby		= _conv(modifiedby);
				
				
				// This method reads dates as YYYY.MM.DD, unlike the sortable overload of
				// findByAttributes, which uses DD/MM/YYYY.
				if( timestamp_start  !=null && timestamp_end  !=null) parameters.addElement("TO_DATE(Timestamp) BETWEEN TO_DATE(?, 'YYYY.MM.DD') AND TO_DATE(?, 'YYYY.MM.DD')" );
		        	if( version   !=null ) parameters.addElement("Version " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
				if( timestamp_start == null && timestamp_end  !=null ) parameters.addElement("TO_DATE(Timestamp) <=  TO_DATE(?, 'YYYY.MM.DD')" ); 
				if( timestamp_start != null && timestamp_end == null ) parameters.addElement("TO_DATE(Timestamp) >= TO_DATE(?, 'YYYY.MM.DD')" );
				if( memorytype  !=null ) parameters.addElement("MemoryType " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
		       	 	if( createdby  !=null ) parameters.addElement("CreatedBy " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));
	       	 		if( modifiedby  !=null ) parameters.addElement("ModifiedBy " + (!exactMatch? " like '%'||":" = ") + "?" + (!exactMatch? "||'%'":""));

				if( parameters.size() > 0 ) query.append(" where ");
			        for( int i = 0; i < parameters.size(); i++ )
    					query.append((i==0? "" : " and ")+parameters.elementAt(i));
    			
    				// The IN list follows the other conditions with "and", or starts the where
    				// clause itself when it is the only filter. Without a name, eqnames is empty
    				// and no IN list is added.
    				if( EquipmentName  !=null && parameters.size() > 0 ) {
    					query.append(" and "+ inList + inListEnd);
    				}	
    				else if( eqnames != null && eqnames.size() > 0 ) {
    					query.append(" where "+ inList + inListEnd);
    				}	
    				
    				if(!sort.equalsIgnoreCase("equipmentname") && _sortColumn(sort) != null){
    					query.append(" order by "+_sortColumn(sort)+(asc.equals("true")?" desc":" asc"));
    				}	
    				
    				stmt = con.prepareStatement(query.toString());
    				
    				// parameters are bound in the same order as the conditions above
    				int i= 1;
				// The bind order here must match the order in which the conditions were appended:
				// range, version, upper bound alone, lower bound alone, then the remaining fields.
				if( timestamp_start  !=null && timestamp_end  !=null) {
					stmt.setString(i++, timestamp_start);
					stmt.setString(i++, timestamp_end);
				}
				if( version  != null ) stmt.setString(i++, version);
				if( timestamp_start == null && timestamp_end  !=null ) stmt.setString(i++, timestamp_end);
				if( timestamp_start != null && timestamp_end == null ) stmt.setString(i++, timestamp_start);
				if( memorytype  != null ) stmt.setString(i++, memorytype );
				if( createdby  != null )  stmt.setString(i++, createdby );
				if( modifiedby  != null )  stmt.setString(i++, modifiedby );
			
			        rs = stmt.executeQuery();

				Vector configurations = new Vector(100); 
		        if( rs.next() ) {
		        	do {
		          			configurations.addElement(new EquipmentConfiguration(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), 
							rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9)));

		          	} while( rs.next() );

				     EquipmentConfiguration[] result = new EquipmentConfiguration[ configurations.size() ];
				     configurations.copyInto(result);
				     return result;
		        } else return null;
	      }
	      finally {
	        if (rs  != null) rs.close();
	        if (rs1  != null) rs1.close();
	        if (stmt != null) stmt.close();
	        if (stmt1 != null) stmt1.close();
	      } 
	}
  	
  	
  	/**
  	 * Descending Timestamp order makes the first row the latest configuration for the equipment.
  	 */
  	public static EquipmentConfiguration findByLastConfiguration(Connection con, String EquipmentID) throws SQLException {
  		PreparedStatement  stmt = null;
        ResultSet 		   rs    = null;

		try {
			
	        stmt = con.prepareStatement("select EquipmentID, Timestamp, Version, Data, LastAccessTime, "+
	        		"MemoryType, CreatedBy, ModifiedBy , DirtyFlag from v_equipmentconfiguration where EquipmentID = ? order by Timestamp desc");
	        
	        stmt.setString(1, EquipmentID);

	        rs = stmt.executeQuery();

	        if( rs.next() ) {
	          return new EquipmentConfiguration(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), 
						rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9));
	        }
	        else return null;
	      }
	      finally {
	        if (rs  != null) rs.close();
	        if (stmt != null) stmt.close();
	      }
	}
	
	
	public static String[] findDistinct(Connection con) throws SQLException {
		PreparedStatement  stmt  		 = null;
        ResultSet 		   rs    	     = null;

		try {
	        // Grouping by EquipmentID gives each id once, in ascending order.
	        stmt = con.prepareStatement(
			"select EquipmentID from v_equipmentconfiguration group by EquipmentID order by EquipmentID");
					
	        rs = stmt.executeQuery();

	        if( rs.next() ) {
	          Vector equipmentIds = new Vector();
	          do {
	          	equipmentIds.addElement(rs.getString(1));
	          } while( rs.next() );
			     String[] result = new String[ equipmentIds.size() ];
			     equipmentIds.copyInto(result);
			     return result;
	        }
	        else return null;
	      }
	      finally {
	        if (rs  != null) rs.close();
	        if (stmt != null) stmt.close();
	      }
   }

   
   /**
    * Returns the element with the latest Timestamp, parsed as "yyyy.MM.dd HH:mm:ss". On a tie the
    * earlier element is kept, because the test is strict. An empty array or an unparsable
    * timestamp is caught: the result is then the best element found so far, or null when the array
    * is empty.
    */
   private static EquipmentConfiguration getNewest ( EquipmentConfiguration[] ecr ) throws SQLException {
   	 EquipmentConfiguration datenewest = null;
   	 try {
   	 	datenewest = ecr[0];
   	 	DateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
   	 	Date dte = df.parse(datenewest.getTimestamp());
   	 	long newest = dte.getTime();
   	 	if(ecr.length > 1  ) {
   	 		for(int i=1; i < ecr.length; i++) {
   	 			dte =  df.parse(ecr[i].getTimestamp());
   	 			long temp = dte.getTime();
   		 		if( temp > newest ) {
   	 				newest = temp;
   	 				datenewest = ecr[i];
   	 		 	}
   	 		}
   	 	}	
   	 	
   	 }catch(Exception e) {
   	 	System.out.println("Error in getNewest: "+e.getMessage());
   	 }
   	 return datenewest;
     }

     /**
      * Picks the newest configuration for the equipment whose MemoryType equals the first, second
      * or third method of the active retrieval policy, trying them in that order, and records the
      * current time as its last access.
      */
     public static EquipmentConfiguration findByActivepolicy(Connection con,String EquipmentID) throws SQLException {

   	 // Reads the first active policy row and loads the retrieval policy it names; these lookups
   	 // sit outside the try blocks, so their exceptions reach the caller.
   	 ActivePolicies ap = ActivePolicies.findByFirst(con);
   	 RetrievalPolicy rp = RetrievalPolicy.findByPrimaryKey(con,ap.getRetrievalpolicyname());
   	 EquipmentConfiguration[] retval = null;
   	 EquipmentConfiguration ec = null;
   	 try {
   		// The empty strings turn into nulls in findByAttributes, so the only filters are an exact
   		// EquipmentID and an exact MemoryType taken from the policy method.
   		retval = findByAttributes(con,EquipmentID,"","","","","",rp.getFirstmethod(),"","",true);
   		if(retval != null) {
   			ec=getNewest(retval);
   		}
   	 }catch (Exception e) {
   	 }
   	 // Each later method is tried only while nothing has been found; an exception in one attempt
   	 // is swallowed, and the next method is tried.
   	 if(ec == null) {
   	 	try {
   	 		retval = findByAttributes(con,EquipmentID,"","","","","",rp.getSecondmethod(),"","",true);
   			if(retval != null) {
   				ec=getNewest(retval);
   			}
   	 	}catch(Exception e) {
   	 	}
   	 } 
   	 if (ec == null) {
   	 	try {
   	 		retval = findByAttributes(con,EquipmentID,"","","","","",rp.getThirdmethod(),"","",true);
   			if(retval != null) {
   				ec=getNewest(retval);
   			}
   	 	}catch(Exception e) {
   	 	}
   	 }
   	
   	 // The found record gets the current time, formatted as yyyy.MM.dd HH:mm:ss, as its last
   	 // access time, and is written back with update before it is returned.
   	 if(ec != null) {
   	 	SimpleDateFormat timestampFormat = new SimpleDateFormat ("yyyy.MM.dd HH:mm:ss");
   	 	String creationtime = timestampFormat.format(new Date());
   	 	System.out.println("the creation Time is"+creationtime);
   	 	ec.setLastaccesstime(creationtime);
   	 	ec.update(con);
   	 }
   	 return ec;
   }
   
   /**
    * Trims the value and turns a null or blank one into null; "  x " becomes "x".
    */
   private static String _conv(String value) {
     return ( value == null || value.trim().equals("") ? null : value.trim() );
  }

   /**
    * The only column names that may be written into an order clause.
    */
   private static final String[] SORT_COLUMNS = { "EquipmentID", "Timestamp", "Version", "Data", "LastAccessTime",
     "MemoryType", "CreatedBy", "ModifiedBy", "DirtyFlag" };

   /**
    * Matches without regard to case but returns the listed spelling, so "timestamp" gives
    * "Timestamp" and unknown text gives null. This keeps caller text out of the SQL.
    */
   private static String _sortColumn(String sort) {
     String s = sort.trim();
     for( int i = 0; i < SORT_COLUMNS.length; i++ )
       if( SORT_COLUMNS[i].equalsIgnoreCase(s) ) return SORT_COLUMNS[i];
     return null;
  }
  
  /**
   * Returns configurations whose EquipmentID equals the name of a backup-flagged network element
   * from one of the given vendors.
   */
  public static EquipmentConfiguration [] findByManufacturer(Connection con, Vector vendorNames ) throws SQLException {
    	PreparedStatement  stmt 	 = null;
    	ResultSet rs                 = null;

	try {
		// A null list returns null before any query is built.
		if(vendorNames == null) {
			return null;
		}else {
		
          	       // The join ties a configuration to its network element by name, then applies
          	       // the same backup filter as findRouterConfigurations.
          	       StringBuffer query = new StringBuffer("select equipmentconfiguration.EquipmentID, equipmentconfiguration.Timestamp, equipmentconfiguration.Version, "+
					"equipmentconfiguration.Data, equipmentconfiguration.LastAccessTime, equipmentconfiguration.MemoryType, "+
					"equipmentconfiguration.CreatedBy, equipmentconfiguration.ModifiedBy, equipmentconfiguration.DirtyFlag from v_equipmentconfiguration equipmentconfiguration, cr_networkelement n "+
					"where equipmentconfiguration.EquipmentID = n.Name and ( n.networkelementid in (select p.networkelementid from v_PERouter p where p.backup='1') or n.networkelementid in (select c.networkelementid from v_Cerouter c where c.backup='1') or n.networkelementid in (select s.networkelementid from v_switch s where s.backup='1')) and ");

	               	query.append("(n.Vendor = ? "); 		
				

			// The first vendor placeholder is already in the text, so n vendors give n
			// placeholders joined by "or".
			for( int i = 1; i <  vendorNames.size(); i++ )
	        		query.append(" or n.Vendor=?");

	                query.append(") ");

	        	stmt = con.prepareStatement(query.toString());
		
			for( int i = 0; i <  vendorNames.size(); i++ )
	        		stmt.setString(i+1, (String) vendorNames.elementAt(i));
	
	

	        	rs = stmt.executeQuery();

	        	if( rs.next() ) {
				Vector equip = new Vector();
	          		do {
	        			equip.addElement(new EquipmentConfiguration(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5), rs.getString(6), rs.getString(7), rs.getString(8), rs.getString(9)));
	          		} while (rs.next());
	     	    		EquipmentConfiguration[] result = new  EquipmentConfiguration[equip.size()];
	     	    		equip.copyInto(result);
	     	    		return result;
	        	} else return null;
	      }
		
     	  }finally {
		         if (rs  != null) rs.close();
		         if (stmt != null) stmt.close();
        }
	
    }//end fn findByManufacturer
  
  /**
   * Returns the distinct names of backup-flagged network elements for one vendor, or null when the
   * vendor is null or empty or nothing matches.
   */
  public static Vector findByEquipmentManufacturer(Connection con, String vendorName) throws SQLException {
    	PreparedStatement  stmt 	 = null;
    	ResultSet rs                 = null;
   	Vector equip = null;

	try {
		if(vendorName == null || vendorName.length() <= 0) {
			return equip;
		}else {
         	       stmt = con.prepareStatement("select distinct(n.Name) from cr_NetworkElement  n where ( n.networkelementid in (select p.networkelementid from v_PERouter p where p.backup='1') or n.networkelementid in (select c.networkelementid from v_Cerouter c where c.backup='1') or n.networkelementid in (select s.networkelementid from v_switch s where s.backup='1')) and n.Vendor = ? ");

	               	stmt.setString(1, vendorName); 
	                rs = stmt.executeQuery();

	        	if( rs.next() ) {
				// The vector is created only once a row exists, so the method never returns an
				// empty vector.
				equip = new Vector();
	          		do {
	        			equip.addElement(rs.getString(1));
	          		} while (rs.next());
	        	} 
		}
 	} finally {
		   if (rs  != null) rs.close();
		   if (stmt != null) stmt.close();
	}
	return equip;
    }//end fn findByEquipmentManufacturer
}
