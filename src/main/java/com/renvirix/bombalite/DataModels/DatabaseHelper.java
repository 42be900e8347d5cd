package com.renvirix.bombalite.DataModels;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.renvirix.bombalite.MyErrorLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the database file itself at the path chosen by determineDbPathToUse, instead of the
 * helper's default location. It keeps one shared handle in db, which the getters reuse.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Compared with the file's stored version. The constructor creates the schema when it reads 0,
	 * calls onUpgrade for any other differing value, then writes this number.
	 */
	private static int DATABASE_VERSION = 2;
	
	// constants used in DatabaseHelper class
	private static final String MY_INTERNAL_DATABASE_FOLDER = "res" + File.separator + "raw";
	/**
	 * Evaluated once when the class loads, so it reflects the storage directory at that moment.
	 */
	private static final String DATABASE_PATH_EXTERNAL = (Environment.getExternalStorageDirectory().toString() + File.separator + "databaselite");
	private static final String DB_SOURCE_FILENAME = "databaselite.db";
	
	// database paths
	private String dbPathToUse = DATABASE_PATH_EXTERNAL;
	/**
	 * Also the file name joined onto dbPathToUse whenever the database is opened.
	 */
	static final String DB_NAME = "databaselite.db";
	// constructor reference
	DatabaseHelper DatabaseHelperRef;
	// access to main database
	private SQLiteDatabase db;
	
	/**
	 * Constant which contains the SQL script to create the initial table structure for the first ever use of BompaQuiz.
	 * Depending on the context and device enviroment, this might be used to create the tables in both, external and internal memory.  
	 */
	final static String CREATE_DB_QUERY = "CREATE TABLE Questions (id INTEGER NOT NULL PRIMARY KEY, "
    		+"question varchar(500) NOT NULL,"
    		+"category varchar(100)); "
	    	+"CREATE TABLE Answers ( id INTEGER NOT NULL PRIMARY KEY, "
	    	+ "answer varchar(500) NOT NULL, "
	    	+ "questionID integer(10) NOT NULL,"
	    	+ "FOREIGN KEY(questionID) REFERENCES Questions(id));"
	    	+ "CREATE TABLE Games (id INTEGER NOT NULL PRIMARY KEY,"
	    	+ "name varchar(50) NOT NULL UNIQUE,"
	    	+ "date date NOT NULL,"
	    	+ "type varchar(10) NOT NULL);"
	    	+ "CREATE TABLE Players (id INTEGER NOT NULL PRIMARY KEY,"
	    	+ "gameID integer(10) NOT NULL,"
	    	+ "name varchar(50) NOT NULL,"
	    	+ "points integer(10) NOT NULL,"
	    	+ "FOREIGN KEY(gameID) REFERENCES Games(id));" 
	    	+ "CREATE TABLE SettingsValues ("
			+ "id INTEGER NOT NULL PRIMARY KEY,"
			+ "paramCode varchar(30) NOT NULL,"
			+ "value integer(10) NOT NULL,"
			+ "gameID integer(10) NOT NULL, "
			+ "FOREIGN KEY(paramCode) REFERENCES SettingsParametersDesc(paramCode),"
			+ "FOREIGN KEY(gameID) REFERENCES Games(id));"
			+ "CREATE TABLE SettingsParametersDesc ("
			+ "paramCode varchar(30) NOT NULL,"
			+ "description varchar(150) NOT NULL,"
			+ "PRIMARY KEY (paramCode));"
			+ "CREATE UNIQUE INDEX Questions_id "
			+ "ON Questions (id);"
			+ "CREATE UNIQUE INDEX Answers_id  ON Answers (id);"
			+ "CREATE INDEX Answers_questionID ON Answers (questionID);"
			+ "CREATE UNIQUE INDEX Games_id ON Games (id);"
			+ "CREATE INDEX Players_gameID ON Players (gameID);"
			+ "CREATE INDEX SettingsValues_paramCode ON SettingsValues (paramCode);"
			+ "CREATE INDEX SettingsValues_gameID "
			+ "ON SettingsValues (gameID);"
			+ "CREATE UNIQUE INDEX SettingsParametersDesc_paramCode "
			+ "ON SettingsParametersDesc (paramCode);"; 
	
	// constructor
    public DatabaseHelper(Context context){
        
    	// The version check that matters is done by the constructor itself below, against
    	// DATABASE_VERSION on the opened file.
    	super(context,DB_NAME,null,1);
    	try {
            
    		// store context
    		appContext = context;
    		DatabaseHelperRef = this;
    		
    		// Get the app data folder to use (find which location can be used, and check if it already contains the app data folder)
    		
    		determineDbPathToUse(context);    		
    		
     		// making sure the database attaches to the one on the phone
     		File myAppDB = null;
     		File myAppDBDir = new File(dbPathToUse);
            // The folder is created only when it is missing.
            if(!myAppDBDir.exists() && !myAppDBDir.isDirectory()) {
         		// create the folder
            	boolean blMkDirRslt = myAppDBDir.mkdirs();
         		if (!blMkDirRslt) {
         			// Caught by the generic handler at the end of this constructor, so
         			// construction still completes, with no database opened.
         			throw new Exception("Application data directory could not be created at " + dbPathToUse);
         		}
            	// Set the app database file path
         		myAppDB = new File( dbPathToUse + DB_NAME );
         	// No need to create a database here.
            } else {
            	// the app data directory exists, just acquire the app exclusive database path which is within it
            	if ((myAppDBDir.exists() && myAppDBDir.isDirectory())){
            		myAppDB = new File( dbPathToUse + DB_NAME );
            	}
            }
            
     		// myAppDB stays null when the path exists but is not a directory; then nothing is
     		// opened.
     		if (myAppDB != null) {
     			
                // CREATE_IF_NECESSARY makes a brand-new file report version 0, which selects
                // onCreate below.
                db = SQLiteDatabase.openDatabase(dbPathToUse + File.separator + DB_NAME, null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE);
                if(db != null) {
                    // get version of database
                    int cur_version = db.getVersion();
                    if(cur_version != DATABASE_VERSION){
                        // Schema creation and the version bump commit together. If either throws,
                        // the transaction is not marked successful, endTransaction rolls both
                        // back, and the next start tries again. Errors are logged, not rethrown.
                        db.beginTransaction();
                        
                        try
                        {
                            if(cur_version == 0)
                            {
                                //// create database
                            	onCreate(db);
                            }
                            else
                            {
                                //// upgrade database
                            	onUpgrade(db,cur_version,DATABASE_VERSION);
                            }
                            
                            //// set new version
                            db.setVersion(DATABASE_VERSION);
                            
                            //// transaction was successful
                            db.setTransactionSuccessful();
                        }
                        catch(SQLException e)
                        {
                          //log any errors
                          new MyErrorLog<String>(appContext).addToLogFile(e, "DatabaseHelper", "attempting to create database tables");
                        }
                        catch(Exception ex){
                          new MyErrorLog<String>(appContext).addToLogFile(ex, "DatabaseHelper", "attempting to create or upgrade the database");
                        }
                        finally
                        {
                            //// end transaction
                            db.endTransaction();
                            
                            // only a new database is installed from the assets; an upgrade keeps the stored games
                            if (cur_version == 0) installDbFromCopy(context);
                        }
                    }
                }
     			
     		}
     		
		} catch (SQLiteException e) {
			new MyErrorLog<String>(appContext).addToLogFile(e, "DatabaseHelper", "opening the database");
		} catch (Exception e) {
			new MyErrorLog<String>(appContext).addToLogFile(e, "DatabaseHelper", "setting up the database");
 		} finally {
                // The handle is always closed when the constructor ends. dbIsOpen then reports
                // false, so the getters open a new handle on first use.
                if (db != null) {
                    db.close();
                }
     	}
        
    }
    
 // ensures that the database location to be used is setup in a way which won't interfere with devices
 // which are shared between users (old tablets, etc), both on external and internal storage.
 // For more details, go to:

 // internal storage:
 // https://developer.android.com/training/basics/data-storage/files.html#GetWritePermission

 // external storage:
 // https://developer.android.com/training/basics/data-storage/files.html#ExternalFileNaming
    public void determineDbPathToUse(Context p_context){
        // First checks for writable external storage, and if present, use, otherwise, use internal storage.
    	if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
    		&& !Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
    		// use external storage
    		dbPathToUse = DATABASE_PATH_EXTERNAL + File.separator;
    	} else {
    		// use internal storage
    		dbPathToUse = p_context.getDatabasePath(DB_NAME).getParent() + File.separator + MY_INTERNAL_DATABASE_FOLDER;
    	}
    	
    }
    
	/**
	 * Splits on ';' because execSQL runs only one statement. String.split drops the empty piece
	 * after the final ';', so no empty statement runs. A ';' inside a quoted value would cut that
	 * statement in two.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// execSQL runs one statement at a time
		for (String query : CREATE_DB_QUERY.split(";")) db.execSQL(query);
	}
 
	/**
	 * Left empty, so going from any nonzero version only rewrites the version number and keeps
	 * existing tables and rows.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
    
	/**
	 * Reuses the shared handle while it is open and writable. Otherwise db is replaced by a new
	 * read-write handle, and the caller receives that same shared object.
	 */
	@Override
	public SQLiteDatabase getWritableDatabase() throws SQLiteException {
        
    	SQLiteDatabase sqldatabase = null;
    	
    	// make sure we always try to open the database if it isn't already	
    	
        try{

        	// a handle opened read-only by getReadableDatabase can't write, so a read-write one is opened
        	if(db == null || !dbIsOpen() || db.isReadOnly()) {
            
            db = SQLiteDatabase.openDatabase(dbPathToUse + File.separator + DB_NAME , null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READWRITE);

            }
            
            sqldatabase = db;
            
        } catch (SQLException e) {
        	// log the error and hand it on, so callers don't go on with a null database
        	new MyErrorLog<String>(appContext).addToLogFile(e, "DatabaseHelper.getWritableDatabase", "main try/catch");
        	// Rethrown after logging, so this method returns only a handle, never null.
        	throw e;
         } catch (Exception ex) {
        	new MyErrorLog<String>(appContext).addToLogFile(ex, "DatabaseHelper.getWritableDatabase", "main try/catch");
        	throw ex;
         } 
        
        return sqldatabase;
    }

	/** Some SQLiteDatabase method implementations.
	 */
	
	@Override
	public SQLiteDatabase getReadableDatabase() throws SQLiteException {
        
    	SQLiteDatabase sqldatabase = null;
    	
    	// make sure we always try to open the database if it isn't already	
    	
        try{

        	// A handle that is already open is returned as is, even a read-write one.
        	if(db == null || !dbIsOpen()) {
            	// make sure the database is the exclusive used by the app for best data integrity
            	
            db = SQLiteDatabase.openDatabase(dbPathToUse + File.separator + DB_NAME , null, SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.OPEN_READONLY);
            }
            
            sqldatabase = db;
            
         } catch (SQLException e) {
             //log any errors
           new MyErrorLog<String>(appContext).addToLogFile(e, "DatabaseHelper.getReadableDatabase", "main try/catch");
           throw e;
       } catch (Exception ex){
           new MyErrorLog<String>(appContext).addToLogFile(ex, "DatabaseHelper.getReadableDatabase", "main try/catch");
           throw ex;
       }
        
        return sqldatabase;
    }
	
	
	/**
	 * This method installs the application database by copying from the assets 
	 */
	public void installDbFromCopy(Context context) {

		AssetManager assetManager = context.getAssets();

		// Path is recomputed, so the copy goes wherever storage resolves now.
		determineDbPathToUse(context); 
		 
		// Prepare for installation of your database from the assets using filestreams 
		OutputStream output = null; 
		InputStream input = null;
		
		try {
			
			// Open your local database, then close it, so the copy is not written under an open handle
			getReadableDatabase();
			// getReadableDatabase creates the file if it does not exist yet. close then releases
			// the shared handle before the file is overwritten.
			close();
			
			// Open the empty database as the output stream
			output = new FileOutputStream(dbPathToUse + File.separator + DB_NAME);

	        try {
				// Open the database in the assets folder as the input stream
				input = assetManager.open(DB_SOURCE_FILENAME);
				// Create a byte placeholder for a part of the database
				byte[] mBuffer = new byte[1024];
				// Copies in 1024-byte chunks. read returns -1 at end of stream, which ends the
				// loop.
				int length;
				
				// Read the database part by part and write each part to the database file
				while ((length = input.read(mBuffer)) > 0) {
					output.write(mBuffer, 0, length);
				}
	
			} finally {
				
				// Close streams
				if(input!=null) input.close();
	        }
			
		} catch (FileNotFoundException e) {
			new MyErrorLog<String>(appContext).addToLogFile(e, "DatabaseHelper.installDbFromCopy", "copying the database from the assets");
		} catch (IOException e) {
			new MyErrorLog<String>(appContext).addToLogFile(e, "DatabaseHelper.installDbFromCopy", "copying the database from the assets");
		} finally {
			// Runs on success and on failure, so the output file is always closed. Copy errors are
			// logged, not thrown, leaving whatever bytes were already written.
			finishDbInstallation(output);
		}
	
	}
	
	private void finishDbInstallation(OutputStream dbOutputStream) {
		
			// Close the streams  
			if(dbOutputStream!=null) {
				try {
					dbOutputStream.close();
				} catch (IOException e) {
					new MyErrorLog<String>(appContext).addToLogFile(e, "DatabaseHelper.finishDbInstallation", "closing the database file");
				} 
			}
		
	}
	
	/**
	 * Uses the same ';' splitting as onCreate. Each statement opens and closes its own handle, so
	 * they share no transaction, and a failing statement stops the rest with the earlier ones
	 * already applied.
	 */
	public void executeSqlScript(String p_script) {
		
		// we need to build an array because Android is too lazy to support full sql scripts
		// exceptions should be handled by the source script execution method).
    	
    	String[] queries = p_script.split(";");
    	for (String query : queries) {
    		executeQuery(query);
    	}
    	
	}
	
	/**
	 * The caller owns the returned cursor and must close it.
	 */
	public Cursor executeSelect (String query) {
		
		// Execute the query on the open database
		Cursor result = getReadableDatabase().rawQuery(query, null);
		
		return result;
	}
	
	public void executeQuery(String query) {

		// This is the shared handle, so closing it below closes it for every caller; later calls
		// reopen it.
		SQLiteDatabase db = getWritableDatabase();
		
		// Execute the query on the open database
		db.execSQL(query);

		// Close the database
		db.close();
	}
	
	/**
	 * Unlike executeQuery, this leaves the shared handle open.
	 */
	public void update(String p_table, ContentValues p_contentValues, String p_whereClause, String[] p_whereValues) {
		SQLiteDatabase db = this.getWritableDatabase();
		
		db.update(p_table, p_contentValues, p_whereClause, p_whereValues);
		
	}
	
	@Override 
	public void close() {
		
		if(db != null && db.isOpen()) {
			db.close();
			// Clearing db lets the getters open a fresh handle next time.
			db = null;
		}
		
		return;
	}
	
	protected boolean dbIsOpen() {
		return db != null && db.isOpen();
	}
	
	
	// member used to keep a reference to the Android execution context so we can work with the database from inside this class
    private Context appContext;
	
	/**
	 * Ends with a file separator on external storage but not on internal storage.
	 */
	public String getDbPath() {
		return dbPathToUse;
	};
	
}
