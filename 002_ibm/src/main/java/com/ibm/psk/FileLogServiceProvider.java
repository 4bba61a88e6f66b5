package com.ibm.psk;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.StreamCorruptedException;

/**
 * Writes LogMessage objects as a chain of records in a ring of files prefix1.log to prefixN.log,
 * or in a single prefix.log. All reads and writes go through Object streams built on randAccess's
 * file descriptor, so every randAccess seek also moves where msgIn and msgOut act.
 */
public class FileLogServiceProvider extends LogServiceProvider {

  private static final String sccsid   =
   "%W% %E% %U% %Z%"; // Keyword expanded string for version control
  private static final String copyright_notice =
	   "Licensed Materials - Property of Northwind Labs (c) Copyright " +
	   "Northwind Labs 1998     All Rights Reserved. " +
	   "US Government Users Restricted Rights - Use, duplication " +
	   "or disclosure restricted by GSA ADP Schedule Contract with " +
	   "Northwind Labs.";

	/**
	 * Open state of one log file. The counters mirror the header fields stored at m_topOfFile.
	 */
	private class LogFile{
  		public File file;
  		public boolean open = false;
  		public int actualLogFileNumber = 1;
  		public RandomAccessFile randAccess = null;
  		public FileOutputStream outStream = null;
  		public FileInputStream inStream = null;
  		public ObjectOutputStream msgOut = null;
  		public ObjectInputStream msgIn = null;
  		public long   latestMessage  = 0;
  		public long numberOfMessages = 0;
  		public long messageCounter   = 0;
  		public boolean firstMessage  = true;
  		public boolean noOldMessages = true;
  		public boolean isActive      = true;
  		
  		/**
  		 * A target past the end is first padded with zero bytes, so the position lies inside the
  		 * file. With randAccess null the call does nothing.
  		 */
  		public void seek(long offset) throws IOException{
  			if(randAccess != null){
  				long fileLength = randAccess.length();
  				if(fileLength < offset){
  					randAccess.seek(fileLength);
  					for(int i=0;i<=offset-fileLength;i++)
  					  randAccess.writeByte(0);
  				}
  				randAccess.seek(offset);
  			}
  		}  		
  	}
  	
  
  /**
   * A record is a size long, then the serialized message, then a next-pointer long. Each long goes
   * through writeLong plus flush, which in Object stream block-data mode costs 10 bytes (2-byte
   * block header plus 8), hence 20 and 10.
   */
  protected static final int m_overhead   = 20; //overhead of a message
  protected static final int m_nextOffset = 10; //size of the pointer to next message
  /**
   * The header fields start here. Six fields take 3+10+10+10+3+10 = 46 bytes and end at 62, below
   * m_topOfMessages.
   */
  protected static final long m_topOfFile  = 16;
  protected static final long m_topOfMessages = 100;
  private static final String CorruptedLogFiles = "The log files are corrupted !";
  private static final String MessageToBig = "Message size is bigger than log file size !";
  
  private File m_dir;
  private String m_logFilePrefix = "javalog";
  private int m_numLogFiles = 3;
  private boolean m_multipleLogFiles = true;
  private long m_maxLogFileSize = 1024*1024; // 1 MByte in byte
  private LogFile m_logFile = null;
  /**
   * These are values found where a record's size long would be. 0 ends the chain and marks free
   * space; -1 means the used area ends here and writing resumes at m_topOfMessages or in the next
   * file.
   */
  protected static long m_messageEmpty = 0;
  protected static long m_wrapAround   = -1;
  /**
   * Set by openNextLogFile when it reuses an existing file, so connectToExistStream starts at the
   * top of messages. It is cleared after each write.
   */
  private boolean m_wrapping = false;
  
  /**
   * Constructs a new FileLogServiceProvider with the given name.
   *
   * @param name The name of the new object.
   * @param dir The directory where the Log Files are created.
   */
  public FileLogServiceProvider (String name, File dir) throws LogException
  {
	super(name);
	
	Trace.entry(this,"FileLogServiceProvider");

	Trace.trace(2,this, sccsid);
    m_dir = dir;
    
    // dir is not the directory, something is rotten.
    Assert.assert_(m_dir.isDirectory());

	Trace.exit(this,"FileLogServiceProvider");
  }
  
 
  /**
   * Checks if there is enough space in the given log file
   * 
   * @param filePointer The position of the file pointer
   * @param sizeOfObject The size of the message
   * 
   * @return boolean
   */
  private boolean checkFileSpace(long filePointer, long sizeOfObject){
  	// The 30 extra bytes hold the size long, the next pointer and the following marker. Example:
  	// with the 1,048,576-byte default, a 600-byte message at 1,048,000 needs 1,048,630 and does
  	// not fit.
  	if(filePointer + sizeOfObject + m_overhead + m_nextOffset > m_maxLogFileSize)
  	  return false;
  	
 	return true;
  }
  
  
  /* (non-Javadoc)
   * @see com.ibm.psk.LogServiceProvider#closeLog()
   */
  public void closeLog () throws LogException
  {
	Trace.entry(this,"closeLog");
	if(m_logFile == null){
	  Trace.exit(this,"closeLog");
	  return;
	}
	Trace.trace(2,this,"messageCounter      : "+m_logFile.messageCounter);
	Trace.trace(2,this,"actualLogFileName   : "+m_logFile.file.getName());
	Trace.trace(2,this,"actualLogFileNumber : "+m_logFile.actualLogFileNumber);
	
	try{
		// On an IOException the file is closed all the same, so the next log opens it again; the error
		// is rethrown as LogException.
		closeLogFile(m_logFile);
	} catch(IOException x){
	  x.printStackTrace();
	  throw new LogException(getServiceName(),x.getLocalizedMessage());	
	}
	  
	m_logFile.open = false;
	
	Trace.exit(this,"closeLog");
  }
  
  
  /**
   * Closes the log file
   * 
   * @param openFile a reference to the object of the log file
   * @throws IOException
   */
  private void closeLogFile(LogFile openFile) throws IOException{
  	Trace.entry(this,"closeLogFile");
  	// Rewrites the whole header. The stored count gains the messages logged since open,
  	// noOldMessages becomes true, and size and file count are stored for logFileExists to compare
  	// at the next open.
  	try{
  	openFile.seek(m_topOfFile);
  	Trace.trace(3,this,"closeLogFile - topOfFile     : "+openFile.randAccess.getFilePointer());
	openFile.msgOut.writeBoolean(openFile.isActive);
	openFile.msgOut.flush();
	Trace.trace(3,this,"closeLogFile - latestMessage : "+openFile.latestMessage);
	openFile.msgOut.writeLong(openFile.latestMessage);
	openFile.msgOut.flush();
	Trace.trace(3,this,"closeLogFile - numberOfMsg   : "+openFile.numberOfMessages);
	Trace.trace(3,this,"closeLogFile - messageCounter: "+openFile.messageCounter);
	openFile.msgOut.writeLong(openFile.numberOfMessages + openFile.messageCounter);
	openFile.msgOut.flush();
	
	// Reset because they were just folded into the stored count.
	openFile.messageCounter = 0;
	openFile.numberOfMessages = 0;
	
	Trace.trace(3,this,"closeLogFile - fileLength    : "+m_maxLogFileSize);
	
	openFile.msgOut.writeLong(m_maxLogFileSize);
	openFile.msgOut.flush();
	openFile.msgOut.writeBoolean(true);
	openFile.msgOut.flush();
	openFile.msgOut.writeLong(m_numLogFiles);
	openFile.msgOut.flush();
	Trace.trace(3,this,"closeLogFile - FP after mainting the header : " + openFile.randAccess.getFilePointer());
	} finally{
	try{
	
	openFile.randAccess.seek(0);
	openFile.msgOut.close();
	openFile.msgIn.close();
    openFile.outStream.close();
	openFile.inStream.close();
	} finally{
	openFile.randAccess.close();
	openFile.open = false;
	}
	}
	
  	Trace.exit(this,"closeLogFile");
  }
  
  
  /**
   * Opens a connection to an existing stream
   * 
   * @param actFile a reference to the object of the log file
   * @throws IOException
   * @throws StreamCorruptedException
   */
  private void connectToExistStream(LogFile actFile) throws IOException, StreamCorruptedException{
  	Trace.entry(this,"connectToExistStream");
  	
	// The output stream is created while the position is 0, so its 4-byte stream header overwrites
	// the same bytes. Seeking back to 0 lets the input stream constructor read that header, which
	// it requires.
	actFile.randAccess = new RandomAccessFile(actFile.file, "rw");
	try{
	actFile.outStream = new FileOutputStream(actFile.randAccess.getFD());
	actFile.msgOut = new ObjectOutputStream(actFile.outStream);
	actFile.seek(0);
	actFile.inStream = new FileInputStream(actFile.randAccess.getFD());
	actFile.msgIn = new ObjectInputStream(actFile.inStream);
	actFile.seek(m_topOfFile);
	// isActive and the stored maximum size are read only to step past them.
	actFile.msgIn.readBoolean();
	actFile.latestMessage  = actFile.msgIn.readLong();
	Trace.trace(2,this," latestMessage   : "+actFile.latestMessage);
	actFile.numberOfMessages  = actFile.msgIn.readLong();
	Trace.trace(2,this," numberOfMessages : "+actFile.numberOfMessages);
	actFile.msgIn.readLong();
	actFile.noOldMessages = actFile.msgIn.readBoolean();	
	Trace.trace(2,this," noOldMessages   : "+actFile.noOldMessages);
	
	// check whether you have to overwrite the file
	if(!m_wrapping){
	   Trace.trace(2,this," no wrapping, latestMessage : "+actFile.latestMessage);
	   actFile.seek(actFile.latestMessage);
	   long sizeOfMsg = actFile.msgIn.readLong();
	   actFile.seek(actFile.latestMessage + sizeOfMsg + m_nextOffset);	
	} else{
		Trace.trace(2,this," wrapping");
		actFile.seek(m_topOfMessages);
	}
	} catch(IOException x){
	  actFile.randAccess.close();
	  throw x;
	}
	
	Trace.exit(this,"connectToExistStream");
  }
  
  
  /**
   * Opens a new Stream
   * 
   * @param actFile a reference to the object of the log file
   * @throws IOException
   * @throws StreamCorruptedException
   */
  private void connectToNewStream(LogFile actFile) throws IOException, StreamCorruptedException{
  	Trace.entry(this,"connectToNewStream");

    // Both seeks to 0 place the output stream's header at the start and let the input stream read
    // it back.
    actFile.randAccess = new RandomAccessFile(actFile.file, "rw");
	actFile.seek(0);
	actFile.outStream = new FileOutputStream(actFile.randAccess.getFD());
	actFile.msgOut = new ObjectOutputStream(actFile.outStream);
	actFile.seek(0);
	actFile.inStream = new FileInputStream(actFile.randAccess.getFD());
	actFile.msgIn = new ObjectInputStream(actFile.inStream);

	// noOldMessages starts false; closeLogFile later stores true.
	actFile.seek(m_topOfFile);
	actFile.msgOut.writeBoolean(true); //isActive
	actFile.msgOut.flush();
	actFile.msgOut.writeLong(0); //latestMessage
	actFile.msgOut.flush();
	actFile.msgOut.writeLong(0); //numberOfMessages
	actFile.msgOut.flush();
	actFile.msgOut.writeLong(m_maxLogFileSize); //maxSizeOfFile
	actFile.msgOut.flush();
	actFile.msgOut.writeBoolean(false); //noOldMessages
	actFile.msgOut.flush();
	actFile.msgOut.writeLong(m_numLogFiles);
	actFile.msgOut.flush();
	// Builds an empty chain: the slot at 100 points to 110, and 110 holds the empty marker. The
	// position then returns to the slot at 100, where writeLogMessage starts.
	actFile.seek(m_topOfMessages);

	long nextPointer = actFile.randAccess.getFilePointer();
	actFile.msgOut.writeLong(nextPointer+m_nextOffset);
	actFile.msgOut.flush();
	actFile.msgOut.writeLong(m_messageEmpty);
	actFile.msgOut.flush();
	actFile.seek(nextPointer); // seek to the next message.
	actFile.firstMessage = true;

  	Trace.exit(this,"connectToNewStream");
  }
  
  
  /**
   * Creates a new log file
   * 
   * @return LogFile a reference to the new file object
   */
  private LogFile createLogFile(){
  	// Multi-file names are prefix + number + ".log", e.g. "javalog2.log"; a single file is prefix
  	// + ".log". The new object keeps the current file number.
  	Trace.entry(this,"createLogFile");
  	
	String suffix;
	if(m_multipleLogFiles){
		if(m_logFile == null)
		  suffix = "1.log";
		else
		  suffix = m_logFile.actualLogFileNumber+".log";
	} else
	  suffix = ".log";
	  
	LogFile actFile = new LogFile();
	actFile.file = new File(m_dir,m_logFilePrefix + suffix);
	if(m_logFile != null)
	  actFile.actualLogFileNumber = m_logFile.actualLogFileNumber;
	
  	Trace.exit(this,"createLogFile");
    return actFile;
  }
  
  
  /**
   * For DEBUG
   */
  private void debug(String text){
  }
  
  
  /**
   * Gets the active log file
   * 
   * @return LogFile the active file
   * @throws IOException
   * @throws StreamCorruptedException
   */
  private LogFile getActiveLogFile() throws IOException, StreamCorruptedException{
	// Returns the lowest-numbered file in 1..m_numLogFiles whose isActive flag is set; missing
	// files are skipped. In single-file mode it returns m_logFile as set by logFileExists.
	int i=1;
	boolean loop = false;
  	Trace.entry(this,"getActiveLogFile");
  	
  	LogFile actFile = new LogFile();
	
	if(m_multipleLogFiles){
		do{
		  String fileName = new String(m_logFilePrefix + i + ".log");
		  File testFile = new File(m_dir,fileName);
	
		  if(testFile.exists()){
		  	RandomAccessFile testRandAcc = new RandomAccessFile(testFile, "r");
		  	try{
			FileInputStream testInStream = new FileInputStream(testRandAcc.getFD());
    		ObjectInputStream testMsgIn = new ObjectInputStream(testInStream);
			testRandAcc.seek(m_topOfFile);
			boolean isActive = testMsgIn.readBoolean();
	   		if(isActive){
	  			actFile.isActive = true;
	  			actFile.file = testFile; // get the active file
	  			actFile.actualLogFileNumber = i;
	  			loop = true;
	  			Trace.trace(3,this,"file found : "+fileName);
          	}
          	testMsgIn.close();
          	testInStream.close();
          	} finally{
          	testRandAcc.close();
          	}
		  }
		  // Checked after the current file, so the exception comes only once file m_numLogFiles
		  // has also been inspected without a match.
		  if(i > m_numLogFiles)
			throw new StreamCorruptedException(CorruptedLogFiles);
		  i++;
		} while (!loop);
	} else
	  actFile = m_logFile;
  	
  	Trace.exit(this,"getActiveLogFile");
	return actFile;
  }
  
  
  /**
   * Returns the serialized size of a message
   * 
   * @param msg the message to measure
   * @return long the size of the message in bytes
   * @throws IOException
   */
  private long getSizeOfMessage(LogMessage msg) throws IOException{
  	
  	// Measured on a fresh stream, so the count includes that stream's 4-byte header.
  	ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
	ObjectOutputStream msgOut = new ObjectOutputStream(byteOutStream);
	
    msgOut.writeObject(msg);
    msgOut.flush();
    long sizeOfMsg = byteOutStream.size();

    msgOut.close();
    byteOutStream.close();
    return sizeOfMsg;
  }
  
  
  /**
   * Inserts a message into the logfile
   * 
   * @param openFile a reference to the object of the log file
   * @param actualPointer the actual position in the log file to insert the message
   * @param msg the message to write to the log file
   * @param sizeOfMessage the size of the message to write to the log file
   * @throws IOException
   */
  private void insertMessage(LogFile openFile, long actualPointer, LogMessage msg, long sizeOfMessage) throws IOException{
  	
  	// Used when the target still holds an old record. Old records are dropped from the chain until
  	// the gap from topOfMessage to the next surviving record is at least size + 20; the new record
  	// then links to that survivor. Meeting a -1 marker first ends the file at actualPointer, and
  	// the message goes through writeLogMessage again.
  	Trace.entry(this,"insertMessage","actualPointer="+actualPointer );
  	long nextPointer;
  	long nextStartToNext;
  	long topOfMessage = 0;
  	boolean done = false;
  	
	openFile.seek(actualPointer);
	nextPointer = openFile.msgIn.readLong();
	// The record starts just past the pointer slot, at actualPointer + 10.
	openFile.latestMessage = topOfMessage = openFile.randAccess.getFilePointer();
	openFile.seek(nextPointer);
	
	Trace.trace(3,this,"insertMessage - beginOfMessage : "+topOfMessage);
	Trace.trace(3,this,"insertMessage - sizeOfMessage  : "+sizeOfMessage);
	
	//Check if there is enough space for the object
    if( (nextPointer-topOfMessage) <= (sizeOfMessage+m_overhead) ){
	  while(!done){
		openFile.seek(nextPointer);
       	// Holds the old record's size long, or -1.
       	nextStartToNext = openFile.msgIn.readLong();

       	//Check for 'wrapAround' condition
	    if(nextStartToNext == m_wrapAround){
		  // Ends the chain here: the slot points to actualPointer + 10, which receives the -1
		  // marker.
		  openFile.seek(actualPointer);
		  openFile.msgOut.writeLong(actualPointer + m_nextOffset);
		  openFile.msgOut.flush();
		  openFile.msgOut.writeLong(m_wrapAround);
	 	  openFile.msgOut.flush();
		
	      //reset the file pointer => overwriting
		  long filePointer = openFile.randAccess.getFilePointer();
		  openFile.randAccess.skipBytes(((int) (openFile.file.length() - filePointer)));
			  
		  if(m_multipleLogFiles){
			//open next logfile
			openFile.isActive = false;
			closeLogFile(openFile);
			m_logFile = openNextLogFile();
			openFile = m_logFile;
			openFile.isActive = true;
		  }else
		    openFile.seek(m_topOfMessages);
		  
		  writeLogMessage(openFile,msg);
		  
		  Trace.exit(this,"insertMessage");
		  return;
		} else{
		  // Jumps to the old record's next-pointer slot (start + size + 10) and follows it to the
		  // next old record.
		  openFile.seek(nextPointer + nextStartToNext + m_nextOffset);
		  nextPointer = openFile.msgIn.readLong();
		
		  if((nextPointer-topOfMessage) >= (sizeOfMessage+m_overhead)){
		  	done = true;
		  } else{
		    done = false;
		    openFile.seek(nextPointer);
		    nextStartToNext = openFile.msgIn.readLong();
		    
		    //Check for 'wrapAround' condition
		    if(nextStartToNext == m_wrapAround){
		 	  openFile.seek(actualPointer);
			  openFile.msgOut.writeLong(actualPointer + m_nextOffset);
			  openFile.msgOut.flush();
			  openFile.msgOut.writeLong(m_wrapAround);
			  openFile.msgOut.flush();
		 	  
			  //reset the file pointer => overwriting
			  long filePointer = openFile.randAccess.getFilePointer();
			  openFile.randAccess.skipBytes(((int) (openFile.file.length() - filePointer)));
			  
			  if(m_multipleLogFiles){
			    //open next logfile
				openFile.isActive = false;
				closeLogFile(openFile);
				m_logFile = openNextLogFile();
				openFile = m_logFile;
				openFile.isActive = true;
			  }else
				openFile.seek(m_topOfMessages);
			  
			  writeLogMessage(openFile,msg);
			  
			  Trace.exit(this,"writeLogMessage");
			  return;
		    } else{
		      openFile.seek(nextPointer + nextStartToNext + m_nextOffset);
		      nextPointer = openFile.msgIn.readLong();
		      done = (nextPointer-topOfMessage) >= (sizeOfMessage+m_overhead);
		    }
		  }
		}
      }
      
      // Links the new record to the first surviving old record so the chain stays intact, then
      // names it latest in the header.
      openFile.seek(actualPointer);
      openFile.msgOut.writeLong(topOfMessage);
	  openFile.msgOut.flush();
	  openFile.msgOut.writeLong(sizeOfMessage);
	  openFile.msgOut.flush();
	  openFile.msgOut.writeObject(msg);
	  openFile.msgOut.flush();
	  openFile.msgOut.reset();
	  openFile.seek(topOfMessage + sizeOfMessage + m_nextOffset);
	  openFile.msgOut.writeLong(nextPointer);
	  openFile.msgOut.flush();
	  maintainFileHeader(openFile,topOfMessage,openFile.isActive);

	  // Leaves the position on the new record's next-pointer slot for the next write.
	  openFile.seek(topOfMessage + sizeOfMessage + m_nextOffset);
    } else{
      openFile.seek(actualPointer);
      openFile.msgOut.writeLong(topOfMessage);
      openFile.msgOut.flush();
      openFile.msgOut.writeLong(sizeOfMessage);
      openFile.msgOut.flush();
      openFile.msgOut.writeObject(msg);
      openFile.msgOut.flush();
      openFile.msgOut.reset();

      openFile.seek(topOfMessage + sizeOfMessage + m_nextOffset);
      openFile.msgOut.writeLong(nextPointer);
      openFile.msgOut.flush();

      maintainFileHeader(openFile,topOfMessage,openFile.isActive);

	  openFile.seek(topOfMessage + sizeOfMessage + m_nextOffset);
    }
	
  	Trace.exit(this,"insertMessage");
  }
  
 
  /* (non-Javadoc)
   * @see com.ibm.psk.LogServiceProvider#log(com.ibm.psk.LogMessage)
   */
  public void log (LogMessage msg) throws LogException
  {
	try{
		// Only format style 0 is written; other styles return without logging. The file opens on
		// the first message and again after closeLog.
		if(getFormatStyle() == 0){
	  		if(m_logFile == null || !m_logFile.open)
	  		  openLogFile();	
	  		writeLogMessage(m_logFile,msg);
	  		// Counted only after a successful write; closeLogFile adds it to the stored count.
	  		m_logFile.messageCounter++;
		}
	} catch(StreamCorruptedException x){
	  x.printStackTrace();
	  throw new LogException(getServiceName(),x.getLocalizedMessage());	
	} catch(IOException x){
	  x.printStackTrace();
	  throw new LogException(getServiceName(),x.getLocalizedMessage());	
	}

  }
  
  /**
   * Explanations are not written to the log files.
   */
  public void logExplanation (LogMessage msg)
  {
  }

  /**
   * Only the first file is inspected. If its stored maximum size differs from m_maxLogFileSize, it
   * deletes as many files as its header records and returns false; a changed file count alone
   * never does this. On a match, m_logFile points at that first file.
   */
  private boolean logFileExists() throws IOException, StreamCorruptedException{
  	Trace.entry(this,"logFileExists");
  	boolean exists=false;
  	
	String suffix;
	if(m_multipleLogFiles)
  	  suffix = "1.log";
	else
	  suffix = ".log";
	  
  	File testFile = new File(m_dir,m_logFilePrefix+suffix);
	if(testFile.exists()){
		Trace.trace(2,this,"logFileExists  : "+testFile.getName());
		
	    //check if size is equal
	    RandomAccessFile testRandAcc = new RandomAccessFile(testFile, "r");
	    long sizeInFile;
	    long numLogFilesInFile;
	    try{
		FileInputStream testInStream = new FileInputStream(testRandAcc.getFD());
    	ObjectInputStream testMsgIn = new ObjectInputStream(testInStream);
    	testRandAcc.seek(m_topOfFile);
		testMsgIn.readBoolean();
		testMsgIn.readLong();
		testMsgIn.readLong();
		sizeInFile = testMsgIn.readLong();
		testMsgIn.readBoolean();
		numLogFilesInFile = testMsgIn.readLong();

		testMsgIn.close();
		testInStream.close();
	    } finally{
		testRandAcc.close();
	    }
		
		//if file size is different
		if(m_maxLogFileSize != sizeInFile){
			Trace.trace(2,this,"false file size -> deleting old files");
			 if(m_multipleLogFiles){
		  		//delete file
			   	for(int x=1;x<=numLogFilesInFile;x++){
			   		File file = new File(m_dir,m_logFilePrefix+x+".log");
			   		file.delete();
			   	}
		    } else
			  testFile.delete();
			exists = false;
		} else {
		  	m_logFile = new LogFile();
		  	m_logFile.file = testFile;
	 	    exists = true;
		}
	}

  	return exists;
  }
  
  /**
   * Maintains the header of the logfile
   * 
   * @param actFile a reference to the object of the log file
   * @param topOfMessage the beginning of the actual message
   * @param isActive true if the file has to be set 'active'
   * @throws IOException
   */
  private void maintainFileHeader(LogFile actFile, long topOfMessage, boolean isActive) throws IOException{

	 // Only isActive and latestMessage change here; the other fields are written at close.
	 actFile.seek(m_topOfFile);
	 actFile.msgOut.writeBoolean(isActive);
     actFile.msgOut.flush();
	 actFile.msgOut.writeLong(topOfMessage);
     actFile.msgOut.flush();

  }
  
  
  /**
   * Opens a log file
   * 
   * @throws IOException
   * @throws StreamCorruptedException
   */
  private void openLogFile() throws IOException, StreamCorruptedException{
  	Trace.entry(this,"openLogFile");

	if(!logFileExists()){
	  //create logfile and write inital header
	  m_logFile = null;
	  m_logFile = createLogFile();
	  connectToNewStream(m_logFile);
	}else{
	  //get active log file and get beginning of new message
	  m_logFile = getActiveLogFile();
	  connectToExistStream(m_logFile);
	}
	
	m_logFile.open = true;
  	Trace.exit(this,"openLogFile");
  }
  
 
  /**
   * Opens the next file in the sequence.
   * 
   * @return LogFile the new file object
   * @throws IOException
   * @throws StreamCorruptedException
   */
  private LogFile openNextLogFile() throws IOException, StreamCorruptedException{

  	Trace.entry(this,"openNextLogFile","old file = " + m_logFile.file.getName());
	// Advances to the next number, or back to 1 after m_numLogFiles. A missing file is created
	// empty; an existing one is reused with m_wrapping set, so its oldest records get overwritten.
	if(m_logFile.actualLogFileNumber < m_numLogFiles){
		
		Trace.trace(3,this,"openNextLogFile, actualLogFileNumber : " + m_logFile.actualLogFileNumber);
		Trace.trace(3,this,"openNextLogFile, numLogFiles         : " + m_numLogFiles);
	   
		m_logFile.actualLogFileNumber++;
	   	String filename = m_logFilePrefix + m_logFile.actualLogFileNumber + ".log";
    	m_logFile.file = new File(m_dir,filename);
	   	if(!m_logFile.file.exists()){
	   		Trace.trace(3,this,"openNextLogFile, create new log file");
	   		m_wrapping = false;
    		// createLogFile copies the already advanced number, so the name matches filename.
    		m_logFile = createLogFile();
	  		connectToNewStream(m_logFile);
  		} else {
  		   	m_wrapping = true;
  			connectToExistStream(m_logFile);
  		}
	   	
		Trace.trace(3,this,"openNextLogFile, newLogFileNumber    : " + m_logFile.actualLogFileNumber);
		Trace.trace(3,this,"openNextLogFile, next file           : " + filename);
	  	m_logFile.open = true;
	  	Trace.exit(this,"openNextLogFile");
	  	return m_logFile;
	} 
	else{
		Trace.trace(3,this,"openNextLogFile, actualLogFileNumber : " + m_logFile.actualLogFileNumber);
		Trace.trace(3,this,"openNextLogFile, numLogFiles         : " + m_numLogFiles);
	   
		m_logFile.actualLogFileNumber = 1;
	   	String filename = m_logFilePrefix + m_logFile.actualLogFileNumber + ".log";
    	m_logFile.file = new File(m_dir,filename);
    	if(!m_logFile.file.exists()){
    		Trace.trace(3,this,"openNextLogFile, create new log file");
    		m_wrapping = false;
	  		m_logFile = createLogFile();
	  		connectToNewStream(m_logFile);
	  	} else {
	  	   	m_wrapping = true;
	  		connectToExistStream(m_logFile);
	  	}
		Trace.trace(3,this,"openNextLogFile, newLogFileNumber    : " + m_logFile.actualLogFileNumber);
		Trace.trace(3,this,"openNextLogFile, next file           : " + filename);
	  	m_logFile.open = true;
	  	Trace.exit(this,"openNextLogFile");
  		return m_logFile;
	}
  }

  /**
   * Sets the log file prefix.
   *	
   * @param aPrefix The desired prefix.
   */
  public void setLogFilePrefix (String aPrefix)
  {
  	Trace.entry(this,"setLogFilePrefix");
	m_logFilePrefix = aPrefix;
    Trace.exit(this,"setLogFilePrefix");
  }
  
  /**
   * Sets the maximum log file size.
   *
   * @param kiloBytes The desired size in kilobytes.
   */
  public void setMaxLogFileSize (long kiloBytes)
  {
  	Trace.entry(this,"setMaxLogFileSize");
  	// Example: 1024 gives 1,048,576 bytes, the default. Changing it makes logFileExists delete the
  	// old files at the next open.
  	m_maxLogFileSize = kiloBytes*1024;
  	Trace.exit(this,"setMaxLogFileSize");
  }

  /**
   * Sets the number of log files to use.
   *
   * @param num The number of files to use.
   */
  public void setNumLogFiles (int num)
  {
  	Trace.entry(this,"setNumLogFiles");
	// Values of 1 or less select single-file mode with prefix + ".log"; 0 or below is stored as 1.
	if(num > 1)
		m_multipleLogFiles = true;
	else{
	  	m_multipleLogFiles = false;
		if(num <= 0) num = 1; 
	}
	m_numLogFiles = num;
  	Trace.exit(this,"setNumLogFiles");
  }
  
  /**
   * Writes a logmessage to the given file
   * 
   * @param openFile a reference to the object of the log file
   * @param msg The Log message to write to the file.
   */
  private void writeLogMessage(LogFile openFile, LogMessage msg) throws IOException{ 
  	Trace.entry(this,"writeLogMessage");
  	long startToNext = 0;            
  	long nextPointer = 0;            
  	long startToNextNext = 0;        
  	long nextStartToNext = 0;
  	long actualPointer = 0;
  		
	long sizeOfMessage = getSizeOfMessage(msg);

	// A message must fit in the file after the 100-byte header area and the first next-pointer slot.
	if(!checkFileSpace(m_topOfMessages+m_nextOffset,sizeOfMessage))
	 throw new IOException(MessageToBig);

	// Precondition: the position is a next-pointer slot, as left by the connect methods and by
	// previous writes.
	actualPointer = openFile.randAccess.getFilePointer();

	//Check if there is enough space ahead
    if (!checkFileSpace(actualPointer,sizeOfMessage)){
	    nextPointer = openFile.msgIn.readLong();
	    openFile.seek(nextPointer);
	    Trace.trace(3,this," nextPointer for 'wrapAround' : "+nextPointer);
	    openFile.msgOut.writeLong(m_wrapAround);
	    openFile.msgOut.flush();
	    //reset the file pointer => overwriting
 		long filePointer = openFile.randAccess.getFilePointer();
		openFile.randAccess.skipBytes(((int) (openFile.file.length() - filePointer)));	
	    
	    if(m_multipleLogFiles){
		  //open next logfile
		  openFile.isActive = false;
		  closeLogFile(openFile);
		  m_logFile = openNextLogFile();
		  openFile = m_logFile;
		  actualPointer = openFile.randAccess.getFilePointer();
	    }else{
	      openFile.seek(m_topOfMessages);
	      actualPointer = m_topOfMessages;
	    }
 	}

    // maintainFileHeader stores this flag for the file now in use.
    openFile.isActive = true;

    //reach the position where to start writing
    nextPointer = openFile.msgIn.readLong();
	openFile.seek(nextPointer);
	Trace.trace(3,this," nextPointer : "+nextPointer);
    // 0 at the target means free space follows; so does -1 (the end of the used area) when the
    // message fits from there. Any other value is an old record to overwrite.
    long atTarget = openFile.msgIn.readLong();
    if(atTarget == m_messageEmpty || (atTarget == m_wrapAround && checkFileSpace(nextPointer,sizeOfMessage)))
	  writeMessage(openFile,actualPointer,msg,sizeOfMessage);
    else
      insertMessage(openFile,actualPointer,msg,sizeOfMessage);
    
    // Wrapping only affects where connectToExistStream starts, so it is cleared after the first
    // write.
    m_wrapping = false;
  	
  }

  
  /**
   * Writes a message into the empty slot that follows the given position,
   * so there is no need to check for enough space.
   * 
   * @param filePointer the actual position in the log file to insert the message
   * @param openFile a reference to the object of the log file
   * @param msg the message to write to the log file
   * @param sizeOfMessage the size of the message to write to the log file
   * @throws IOException
   */
  private void writeMessage(LogFile openFile, long filePointer, LogMessage msg, long sizeOfMessage) throws IOException{
  	Trace.entry(this,"writeMessage");
	long startToNext;
	long topOfMessage = 0;

	/* Seek to top of message positions; fetch the next message position. */
	openFile.seek(filePointer);
	// The slot's pointer gives the record start, kept as latestMessage for reopening.
	openFile.seek(openFile.msgIn.readLong());
	openFile.latestMessage = topOfMessage = openFile.randAccess.getFilePointer();
	
	Trace.trace(3,this,"writeMessage - beginOfMessage : "+topOfMessage);
	Trace.trace(3,this,"writeMessage - sizeOfMessage  : "+sizeOfMessage);

	openFile.msgOut.writeLong(sizeOfMessage); 
	openFile.msgOut.flush();
	openFile.msgOut.writeObject(msg);
	openFile.msgOut.flush();

	// Example: a 300-byte message at 110 puts its next pointer at 420, pointing to 430, where the
	// empty marker goes.
	startToNext = topOfMessage + sizeOfMessage + m_overhead;

	openFile.seek(startToNext + (m_nextOffset-m_overhead));	
	
	openFile.msgOut.writeLong(startToNext);
	openFile.msgOut.flush();
	Trace.trace(3,this,"writeMessage - nextPointer   : "+startToNext);

	openFile.msgOut.writeLong(m_messageEmpty);
	openFile.msgOut.flush();
	openFile.msgOut.reset();
	
	//Maintain header of logfile
	maintainFileHeader(openFile,topOfMessage,openFile.isActive);
	openFile.seek(topOfMessage + sizeOfMessage + m_nextOffset);
	
	Trace.exit(this,"writeMessage");
  }
}
