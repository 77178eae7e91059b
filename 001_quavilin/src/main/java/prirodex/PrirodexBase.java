/*
 * Turns one typed command line into an action on the shared program state held in globals. parse
 * expands $-style user definitions, splits the line into an upper-cased command word and its
 * parameters, and hands both to process. process picks a branch by the word and calls loaders,
 * writers and processor objects that all work on the same globals. A busy flag in globals makes
 * parse drop any command that arrives while another runs, so each place that calls parse again
 * (OPEN replaying stored commands, SAMPLE ... MERGE, and batch files) clears the flag first. A
 * failing command prints an error and the separator and returns false, which ends a running batch
 * file or stored-command replay.
 */
package prirodex;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import morpheus_analyses.Morpheus_analyses;

import zallator.Zallator;
import zallator.Morpheus_numberFormatter;

import morpheus_globals.Morpheus_defines;
import morpheus_globals.Morpheus_definition;
import morpheus_globals.Morpheus_eFilemode;
import morpheus_globals.Morpheus_globals;

import morpheus_io.Morpheus_io_integrate;
import morpheus_io.Morpheus_io_morpheus;
import morpheus_io.Morpheus_io_morphologika;
import morpheus_io.Morpheus_io_ntsys;
import morpheus_io.Morpheus_io_r;
import morpheus_io.Morpheus_io_tps;
import morpheus_io.Morpheus_io_williams;

import morpheus_list.Morpheus_list;

import obdaDex.Morpheus_curveSampler;
import obdaDex.ObdaDex;

import morpheus_set.Morpheus_set;

/**
 *
 * Base class for Morpheus commands
*/
public class PrirodexBase {

  protected Zallator display = null;
  /**
   * Shared state used by every command: the current and temporary object lists, user definitions,
   * the busy flag, the current directory and the display.
   */
  protected Morpheus_globals globals = null;
  /**
   * Analysis holder passed to the LIST and STATS processors and used by SUPER.
   */
  private Morpheus_analyses analyses = null;
  /**
   * True while OPEN is replaying commands stored in a loaded data file; OPEN and APPEND both
   * refuse to run while it is set.
   */
  private boolean processingObjListCommands = false;
  
  /**
   * Set only around the nested SAMPLE MERGE parse; it makes parse skip its blank line and
   * separator, because sample prints them itself just before the nested call.
   */
  private boolean isNested = false;
  
  /**
   * Batch nesting depth: 0 at the prompt, 1 inside a top-level batch file, and one more for each
   * BATCH met inside it; also sets how many dots prefix batch echo lines.
   */
  protected int batchLevel = 0;
  
  /**
   * Full paths of the batch files still being read, outermost first; a path is added when its file
   * starts and removed when it ends, so finding a path already here means a file is reaching
   * itself. STOP names the last entry.
   */
  private final List<String> batchFileNameList = new LinkedList<String>();
  
  /**
   * Set when a circular batch reference is found. The BATCH branch checks it after processBatch
   * returns, so the failure reaches every enclosing batch file. An outermost BATCH clears it.
   */
  private boolean circularBatchError = false;
  
/** Constructor
 * @param g Morpheus globals object
 * @param a Morpheus analyses object */
  public PrirodexBase(Morpheus_globals g, Morpheus_analyses a) {
    this.globals = g;
    this.display = globals.getDisplay();
    this.analyses = a;
  }

/** Parse command - replaces user definitions and calls the process method */
  public boolean parse(String cmdString) {
    // do not run process if previous commands are still in progress
    if (globals.getThreadBusy()) {
      // A command that arrives while another is running is dropped with a beep but still reported
      // as success, so a caller such as the batch loop does not count it as a failure.
      this.display.beep();
      return true;
    }
    // set thread busy and allow further processing if not busy
    globals.setThreadBusy(true);
    this.display.setWaitCursor();
    
    // always keep the display scrolled to the bottom line
    this.display.forceBottom();

    // Trimming comes first so that the DEF check and the split below both see the command word at
    // position 0.
    String cmdLine = cmdString;
    cmdLine = cmdLine.trim();
    
    // if embedded user defs, replace with actual defs
    if ((cmdLine.indexOf('$') >= 0) // quick check for defs
      && (!cmdLine.toUpperCase().startsWith("DEF") // don't replace defs for these commands - use name instead
         && !cmdLine.toUpperCase().startsWith("DEFINE"))) {

      // Names are matched on an upper-cased copy, so matching ignores case, while the inserted
      // text keeps the definition's own case.
      Morpheus_defines defList = globals.getUserDefs();
      int nDefs = globals.getUserDefs().getNDefs();
      if (nDefs > 0) {
        String uCmdLine = cmdLine.toUpperCase();
        boolean defDone = false;
        // Each pass replaces the first match of every definition; passes repeat until one finds
        // none, so repeated uses and definitions that contain other names all get expanded.
        // Example: with $X defined as abc, "show $x now" matches at 5 with length 2 and becomes
        // "show " + "abc" + " now".
        while (!defDone) {
          defDone = true;
          for (int i = 0; i < nDefs; i++) {
            Morpheus_definition def = defList.getDefI(i);
            int defPos = uCmdLine.indexOf(def.getVar().toUpperCase());
            if (defPos >= 0) {
              defDone = false; // continue until no defs
              int defLength = def.getVar().length();
              String preVar = "";
              if (defPos > 0) {
                preVar = cmdLine.substring(0, defPos);
              }
              String postVar = "";
              // Takes whatever follows the matched name; when the name ends the line, this part is
              // empty.
              if (cmdLine.length() > defPos + defLength - 1) {
                postVar = cmdLine.substring(defPos + defLength);
              }
              cmdLine = preVar + def.getDef() + postVar;
              // The upper-cased copy is rebuilt after each replacement so that later match
              // positions line up with the changed line.
              uCmdLine = cmdLine.toUpperCase();
            }
          }
        }
      }
    }
    String cmd;
    String cmdParms;
    // if no parameters to command
    if (cmdLine.indexOf(" ") < 0) {
      cmd = cmdLine.toUpperCase();
      cmdParms = "";
    }
    else {
      cmd = cmdLine.substring(0, cmdLine.indexOf(" ")).toUpperCase();
      cmdParms = cmdLine.substring(cmdLine.indexOf(" ")).trim();
    }
    // Echoes the expanded line, so the log shows the substituted values rather than the definition
    // names.
    text("Command: " + cmd + " " + cmdParms);
    // if command not successful
    if (!this.process(cmd, cmdParms)) {
      // allow further commands to be processed
      globals.setThreadBusy(false);
      return false; // error termination
    }
    // allow further commands to be processed
    globals.setThreadBusy(false);
    // if no echo of separator and prompt, just leave cursor
    if (this.isNested) {
      // A nested parse leaves the blank line and separator to the code that called it.
      this.display.resetCursor();
      return true;
    }
    text("");
    text(globals.getCmdSeparator());
    this.display.resetCursor();
    // always keep the display scrolled to the bottom line
    globals.getDisplay().forceBottom();
    return true; // regular termination
  }

/** Process the Morpheus command
 * @param cmd Morpheus command
 * @param cmdParms command parameters */
  public boolean process(String cmd, String cmdParms) {
    // Each branch handles one command word or a set of aliases, and the first branch that names a
    // word wins, so LS goes to the directory branch and L to the list branch. A branch that fails
    // reports through error or onFailure and returns false; every other branch falls through to
    // the final return true.
    if (cmd.equals("OPEN")) {
      // The plot is flagged for re-initialisation before any check, so the flag is set even when
      // the command is refused.
      globals.setPlotNeedsInit();
      if (processingObjListCommands) {
        display.resetCursor();
        return error("Embedded \"OPEN\" command not permitted.");
      }
      // When checkTempData refuses, it has already printed the cancellation, so only the separator
      // is added here.
      if (!this.checkTempData()) {
        this.display.resetCursor();
        return this.onFailure();
      }
      Morpheus_io_morpheus dataLoader = new Morpheus_io_morpheus(globals);
      if (dataLoader == null) {
        display.resetCursor();
        return error("Problem loading data.");
      }
      // A failed read clears the object list before the failure is reported.
      if (!dataLoader.readMorpheusDataFile(cmdParms)) {
        globals.getObjList().clear();
        this.display.resetCursor();
        return this.onFailure();
      }
      // process any commands imported from the data file -
      //   if already processing commands, embedded commands
      //   are not permitted
      if (globals.getObjList().hasCommands() && !processingObjListCommands) {
        // Each stored command runs through parse in turn. The first one that fails clears the
        // loaded data, ends the replay and fails OPEN. With no stored commands, OPEN falls through
        // to the final return true.
        processingObjListCommands = true;
        text("");
        text(globals.getCmdSeparator());
        ListIterator<String> cmdIter = globals.getObjList().getCommands();
        while (cmdIter.hasNext()) {
          // parse drops commands while the busy flag is set, and OPEN's own parse set it.
          globals.setThreadBusy(false);
          // if any error
          if (!this.parse(cmdIter.next())) {
            globals.getObjList().clear();
            processingObjListCommands = false;
            this.display.resetCursor();
            return this.onFailure();
          }
        }
        // if got this far - cleanup
        globals.getObjList().clearCommands();
        processingObjListCommands = false;
        this.display.resetCursor();
        return true;
      }
    }
    else if (cmd.equals("NEW")) {
      text("");
      Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(globals);
      processor.processNew(cmdParms);
      globals.setPlotNeedsInit();
    }
    // batch file processing
    else if (cmd.equals("BATCH")) {
      
      // if failed or circular - do not continue
      this.display.resetCursor();
      if (this.batchLevel == 0) { this.circularBatchError = false; }
      // processBatch runs before the flag is read, so a circular reference found at any depth
      // during this call fails this BATCH too. processBatch reports its own failures, so no
      // message is added here.
      if (!this.processBatch(cmdParms) | this.circularBatchError) { return false; }
    }
    else if (cmd.equals("STOP")) {
      // This only prints a message. Reading stops in processBatch, which checks each line for STOP
      // after parsing it. Outside a batch file there is nothing to stop.
      if (this.batchFileNameList.isEmpty()) { return error("STOP is only valid in a batch file."); }
      // Names the innermost open file, which is the one whose STOP line is running.
      display.text("\tTerminating batch processing on \"STOP\" command in\n\t\t" + this.batchFileNameList.get(this.batchFileNameList.size() - 1));
    }
    else if (cmd.equals("KILL")) {
      display.text("\tIntentionally crashing the program...");
      int[] a = new int[1];
      a[1] = 1; // will always throw an index out of bounds exception
    }
    else if (cmd.equals("TIME")) {
      Morpheus_timeProcessor tp = new Morpheus_timeProcessor();
      if(!tp.process(display, globals.getTimeKeeper(), cmdParms)) {
        return this.onFailure();
      } 
    }
    else if (cmd.equals("TPS")) {
      // accepted, no action
    }
    else if (cmd.equals("SAVEAS")) {
      this.display.resetCursor();

      // Saving needs no pending temporary data and a non-empty object list. checkObjList prints
      // its own message and separator, so only the cursor is reset here.
      if (!this.checkTempData()) {
        return this.onFailure();
      }
      if (!this.checkObjList(cmd + " " + cmdParms, "No data to save.")) { this.display.resetCursor(); return false; }
      Morpheus_io_morpheus dataLoader = new Morpheus_io_morpheus(globals);
      if (dataLoader == null) {
      this.display.resetCursor();
        return error("Problem writing data.");
      }
      if (!dataLoader.writeMorpheusDataFile(cmdParms)) {
        this.display.resetCursor();
        return this.onFailure();
      }
    }
    else if (cmd.equals("SAVECENTROIDSIZE")) {
      if (!this.checkTempData()) {
        this.display.resetCursor();
        return this.onFailure();
      }
      if (!this.checkObjList(cmd + " " + cmdParms, "Nothing to save.")) { this.display.resetCursor(); return false; }
      // Centroid sizes are computed only when the list does not already hold them; if the
      // computation fails, the save is abandoned.
      if (!globals.getObjList().hasCentroidSizes) {
        if (!globals.getObjList().computeCentroidSizes()) {
          this.display.resetCursor();
          return error("Problem computing centroid sizes.");
        }
      }
      Morpheus_io_r dataLoader = new Morpheus_io_r(globals);
      if (dataLoader == null) {
        this.display.resetCursor();
        return error("Problem writing data.");
      }
      if (!dataLoader.writeRDataCentroidSizeFile(cmdParms)) {
        this.display.resetCursor();
        return this.onFailure();
      }
    }
    else if (cmd.equals("SET")) {
      text("");
      Morpheus_set setProcessor = new Morpheus_set(globals);
      setProcessor.process(cmdParms);
    }
    else if (cmd.equals("LS") | cmd.equals("DIR") | cmd.equals("CD") | cmd.equals("PWD")) {
      text("");
      Morpheus_cliProcessor cliProcessor = new Morpheus_cliProcessor(globals);
      cliProcessor.process(cmd, cmdParms);
    }
    else if (cmd.equals("L") | cmd.equals("LS") | cmd.equals("LIST")) {
      text("");
      Morpheus_list listProcessor = new Morpheus_list(globals, analyses);
      listProcessor.process(cmdParms);
    }
    else if (cmd.equals("LOG")) {
      // The log is placed in the current directory, and the last argument is true only in ASK file
      // mode.
      this.display.log(cmdParms, globals.getCurrentDirectory().getPath() + File.separator, globals.getFilemode() == Morpheus_eFilemode.ASK);
    }
    else if (cmd.equals("DEMOTE")) {
      text("");
      // The editing commands from here to MAKEMISSING follow one pattern. With objects present,
      // the data utility processor does the work and the plot is flagged; with none, "No objects"
      // is printed but the command still returns true, so a batch file keeps going.
      if (globals.getObjList().getNObjects() > 0) {
        Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(globals);
        processor.processDemote(cmdParms);
        globals.setPlotNeedsInit();
      }
      else {
        display.error("No objects");
      }
    }
    else if (cmd.equals("PROMOTE")) {
      text("");
      if (globals.getObjList().getNObjects() > 0) {
        Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(globals);
        processor.processPromote(cmdParms);
        globals.setPlotNeedsInit();
      }
      else {
        display.error("No objects");
      }
    }
    else if (cmd.equals("SWAP")) {
      text("");
      if (globals.getObjList().getNObjects() > 0) {
        Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(globals);
        processor.processSwap(cmdParms);
        globals.setPlotNeedsInit();
      }
      else {
        display.error("No objects");
      }
    }
    else if (cmd.equals("COMPUTE")) {
      text("");
      if (globals.getObjList().getNObjects() > 0) {
        Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(globals);
        processor.processCompute(cmdParms);
        globals.setPlotNeedsInit();
      }
      else {
        display.error("No objects");
      }
    }
    else if (cmd.equals("DEL") | cmd.equals("DELETE")) {
      text("");
      if (globals.getObjList().getNObjects() > 0) {
        Morpheus_dataUtilityProcessor deleteProcessor = new Morpheus_dataUtilityProcessor(globals);
        deleteProcessor.processDelete(cmdParms);
        globals.setPlotNeedsInit();
      }
      else {
        display.error("No objects");
      }
    }
    else if (cmd.equals("K") | cmd.equals("KEEP")) {
      text("");
      if (globals.getObjList().getNObjects() > 0) {
        Morpheus_dataUtilityProcessor cmdProcessor = new Morpheus_dataUtilityProcessor(globals);
        cmdProcessor.processKeep(cmdParms);
        globals.setPlotNeedsInit();
      }
      else {
        display.error("No objects");
      }
    }
    else if (cmd.equals("APP") | cmd.equals("APPEND")) {
      globals.setPlotNeedsInit();
      // Unlike the other editing commands, APPEND is refused during stored-command replay and when
      // checkTempData fails, and both cases return false.
      if (processingObjListCommands) {
        display.resetCursor();
        return error("Embedded \"APPEND\" command not permitted.");
      }

      if (!this.checkTempData()) {
        this.display.resetCursor();
        return this.onFailure();
      }      
      
      if (globals.getObjList().getNObjects() > 0) {
        Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(globals);
        processor.processAppend(cmdParms);
        globals.setPlotNeedsInit();
      }
      else {
        display.error("No objects");
      }
    }
    else if (cmd.equals("INS") | cmd.equals("INSERT")) {
      text("");
      if (globals.getObjList().getNObjects() > 0) {
        Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(globals);
        processor.processInsert(cmdParms);
        globals.setPlotNeedsInit();
      }
      else {
        display.error("No objects");
      }
    }
    else if (cmd.equals("MM") | cmd.equals("MAKEMISSING")) {
      text("");
      if (globals.getObjList().getNObjects() > 0) {
        Morpheus_dataUtilityProcessor processor = new Morpheus_dataUtilityProcessor(globals);
        processor.processMakeMissing(cmdParms);
        globals.setPlotNeedsInit();
      }
      else {
        display.error("No objects");
      }
    }
    else if (cmd.equals("SAMPLE")) {
      globals.setPlotNeedsInit();
      // sample prints its own errors, so only the cursor is reset when it fails.
      if (!sample(cmd, cmdParms)) { this.display.resetCursor(); return false; }
      globals.setPlotNeedsInit();
    }
    else if (cmd.equals("IMPORT")) {
      globals.setPlotNeedsInit();
      if (!this.checkTempData()) {
        this.display.resetCursor();
        return this.onFailure();
      }
      // The parameters are split the same way as the command line: the first word, upper-cased,
      // names the format and the rest is the file name. "IMPORT tps a.tps" gives TPS and a.tps,
      // while "IMPORT tps" alone fails the syntax check below.
      cmdParms = cmdParms.trim();
      // if no parameters
      String importCmd;
      if (cmdParms.indexOf(" ") < 0) {
        importCmd = cmdParms.toUpperCase();
        cmdParms = "";
      }
      else {
        importCmd = cmdParms.substring(0, cmdParms.indexOf(" ")).toUpperCase();
        cmdParms = cmdParms.substring(cmdParms.indexOf(" ")).trim();
      }

      if (cmdParms.length() == 0) { this.display.resetCursor(); return error("SYNTAX - IMPORT format filename"); }

      // if LND
      if (importCmd.equals("INTEGRATE")) {
        Morpheus_io_integrate dataLoader = new Morpheus_io_integrate(globals);
        if (dataLoader == null) {
          this.display.resetCursor();
          return error("Problem loading data.");
        }
        // if a list of files
        if (cmdParms.contains(" ")) {
          if (!dataLoader.readMultipleLndDataFiles(cmdParms)) {
            globals.getObjList().clear();
            this.display.resetCursor();
            return this.onFailure();
          }
        }
        else {
          if (!dataLoader.readSingleLndDataFile(cmdParms)) {
            globals.getObjList().clear();
            this.display.resetCursor();
            return this.onFailure();
          }
        }
      }
      else if (importCmd.equals("WILLIAMS")) {
        Morpheus_io_williams dataLoader = new Morpheus_io_williams(globals);
        if (dataLoader == null) {
          this.display.resetCursor();
          return error("Problem loading data.");
        }
        if (!dataLoader.readWilliamsDataFile(cmdParms)) {
          globals.getObjList().clear();
          this.display.resetCursor();
          return this.onFailure();
        }
      }
      else if (importCmd.equals("MORPHOLOGIKA")) {
        Morpheus_io_morphologika dataLoader = new Morpheus_io_morphologika(globals);
        if (dataLoader == null) {
          this.display.resetCursor();
          return error("Problem loading data.");
        }
        if (!dataLoader.readMorphologikaDataFile(cmdParms)) {
          globals.getObjList().clear();
          this.display.resetCursor();
          return this.onFailure();
        }
      }
      else if (importCmd.equals("TPS")) {
        Morpheus_io_tps dataLoader = new Morpheus_io_tps(globals);
        if (dataLoader == null) {
          this.display.resetCursor();
          return error("Problem loading data.");
        }
        if (!dataLoader.readTpsDataFile(cmdParms)) {
          globals.getObjList().clear();
          this.display.resetCursor();
          return this.onFailure();
        }
      }
      else if (importCmd.equals("NTSYS")) {
        Morpheus_io_ntsys dataLoader = new Morpheus_io_ntsys(globals);
        if (dataLoader == null) {
          this.display.resetCursor();
          return error("Problem loading data.");
        }
        if (!dataLoader.readNTSYSDataFile(cmdParms)) {
          globals.getObjList().clear();
          this.display.resetCursor();
          return this.onFailure();
        }
      }
      else {
        this.display.resetCursor();
        return error("Unrecognized format - " + importCmd);
      }
    }
    else if (cmd.equals("EXPORT")) {
      if (!this.checkTempData()) {
        this.display.resetCursor();
        return this.onFailure();
      }
      if (!this.checkObjList(cmd + " " + cmdParms, "No data to save.")) { this.display.resetCursor(); return false; }
      // Same split as IMPORT, but here the data and temporary-data checks come before the format
      // is even read.
      cmdParms = cmdParms.trim();
      // if no parameters
      String exportCmd;
      if (cmdParms.indexOf(" ") < 0) {
        exportCmd = cmdParms.toUpperCase();
        cmdParms = "";
      }
      else {
        exportCmd = cmdParms.substring(0, cmdParms.indexOf(" ")).toUpperCase();
        cmdParms = cmdParms.substring(cmdParms.indexOf(" ")).trim();
      }

      if (cmdParms.length() == 0) { this.display.resetCursor(); return error("SYNTAX - EXPORT format filename"); }

      if (exportCmd.equals("MORPHOLOGIKA")) {
        int nDim = globals.getObjList().getDim();
        // Morphologika takes only 2 or 3 dimensions and TPS only 2; the check runs before any
        // writer is created, so no writing is attempted for other data.
        if (nDim < 2 | nDim > 3) {
          this.display.resetCursor();
          return error("Morphologika only supports 2- or 3D data.");
        }
        Morpheus_io_morphologika dataWriter = new Morpheus_io_morphologika(globals);
        if (dataWriter == null) {
          this.display.resetCursor();
          return error("Problem writing data.");
        }
        if (!dataWriter.writeMorphologikaDataFile(cmdParms)) {
          this.display.resetCursor();
          return this.onFailure();
        }
      }
      else if (exportCmd.equals("TPS")) {
        int nDim = globals.getObjList().getDim();
        if (nDim != 2) {
          this.display.resetCursor();
          return error("TPS only supports 2D data.");
        }
        Morpheus_io_tps dataWriter = new Morpheus_io_tps(globals);
        if (dataWriter == null) {
          this.display.resetCursor();
          return error("Problem writing data.");
        }
        if (!dataWriter.writeTpsDataFile(cmdParms)) {
          this.display.resetCursor();
          return this.onFailure();
        }
      }
      else if (exportCmd.equals("NTSYS")) {
        Morpheus_io_ntsys dataWriter = new Morpheus_io_ntsys(globals);
        if (dataWriter == null) {
          this.display.resetCursor();
          return error("Problem writing data.");
        }
        if (!dataWriter.writeNTSYSDataFile(cmdParms)) {
          this.display.resetCursor();
          return this.onFailure();
        }
      }
      else if (exportCmd.equals("R") | exportCmd.equals("RAW")) {
        Morpheus_io_r dataWriter = new Morpheus_io_r(globals);
        if (dataWriter == null) {
          this.display.resetCursor();
          return error("Problem writing data.");
        }
        // R and RAW share one writer and differ only in the boolean passed to writeRDataFile: true
        // for R, false for RAW.
        if (exportCmd.equals("R")) {
          if (!dataWriter.writeRDataFile(cmdParms, true)) {
            this.display.resetCursor();
            return this.onFailure();
          }
        }
        else
        if (!dataWriter.writeRDataFile(cmdParms, false)) {
          this.display.resetCursor();
          return this.onFailure();
        }
      }
      else {
        this.display.resetCursor();
        return error("Unrecognized export format: " + exportCmd);
      }
    }
    // if merge temp and working data
    else if (cmd.equals("MERGE")) {
      // MERGE needs temporary data, such as SAMPLE leaves. The temporary list is cleared only
      // after a successful merge; a failure returns before that line, so the temporary data is
      // kept.
      if (globals.getTempObjList() == null) {
        this.display.resetCursor();
        return error("No temporary data to merge.");
      }
      globals.setPlotNeedsInit();
      if (!ObdaDex.mergeObjLists(globals.getObjList(), globals.getTempObjList())) {
        error("Problem merging temporary with current object data.");
        this.display.resetCursor();
        return false;
      }
      else {
        text("");
        text("  Temporary data merged with current object list.");
      }
      globals.setTempObjList(null);
    }
    else if (cmd.equals("GROUP")) {
      if (globals.getObjList() == null) {
        error("No data.");
        this.display.resetCursor();
        return false;
      }
      if (globals.getObjList().getNObjects() == 0) {
        error("No objects.");
        this.display.resetCursor();
        return false;
      }
      // The parameters are split on each single whitespace character, so two spaces in a row give
      // an empty word in the array.
      ObdaDex.group(globals, globals.getObjList(), cmdParms.split("\\s"));
      globals.setListDirty(true);
      globals.setPlotNeedsInit();
    }
    else if (cmd.equals("UNGROUP")) {
      if (globals.getObjList() == null) {
        error("No data.");
        this.display.resetCursor();
        return false;
      }
      // effectively kill all groups...
      globals.getObjList().ungroup();
      globals.setListDirty(true);
      globals.setPlotNeedsInit();
    }
    else if (cmd.equals("LABEL")) {
      if (globals.getObjList() == null) {
        error("No data.");
        this.display.resetCursor();
        return false;
      }
      Morpheus_labelCmdProcessor labelProcessor = new Morpheus_labelCmdProcessor(globals);
      // A failed label command returns false directly, without onFailure, so no separator is
      // printed by this branch.
      if (!labelProcessor.processLabelCommand(cmdParms)) { return false; }
    }
    else if (cmd.equals("EXIT")) {
      // The program ends only when checkTempData passes; otherwise EXIT fails and the session goes
      // on.
      if (!this.checkTempData()) {
        this.display.resetCursor();
        return this.onFailure();
      }
      System.exit(0);
    }
    else if (cmd.equals("CLS") || cmd.equals("CLEAR")) {
      this.display.clear();
    }
    else if (cmd.equals("REM")) {
      // comment
    }
    else if (cmd.equals("CHARSET") || cmd.equals("CHARMAP")) {
     // Prints codes 0 to 255, ten to a row. Line feed and tab print as escapes so they do not
     // break the layout, and codes below 100 and below 10 get extra spaces to keep the columns
     // aligned. A row is printed after each code ending in 9, and the rows starting at 10 through
     // 90 begin with one space. After 255, (255 + 1) % 10 is 6, so codes 250 to 255 are printed by
     // the call after the loop.
     display.text("");
     String s = "  ";
     for (int i = 0; i < 256; i++) {
       String s2;
       if (10 == i) { s2 = "\\n "; }
       else if (9 == i) { s2 = "\\t "; }
       else { s2 = "'" + (char) i + "'"; }
       s += i + " = " + s2 + "   ";
       if (i < 100) { s += " "; }
       if (i < 10) { s += " "; }
       if ((i + 1) % 10 == 0) { display.text(s); s = ""; if (i < 90) { s += " "; } }
     }
     display.text(s);
    }
    else if (cmd.equals("SUPER") | cmd.equals("SUPERIMPOSITION")) {

      text("");
      analyses.getSuperimposition().cmdProcessor(cmdParms);
    }
    else if (cmd.equals("O") | cmd.equals("OBJ") | cmd.equals("OBJECT") | cmd.equals("OBJECTS")) {

      text("");
      new RallelinCmdProcessor(globals).cmdProcessor(cmdParms);
    }
    else if (cmd.equals("P") | cmd.equals("PT") | cmd.equals("POINT")) {

      text("");
      globals.setPlotNeedsInit();
      Morpheus_ptCmdProcessor.processCommand(display, globals.getObjList(), cmdParms);
    }
    else if (cmd.equals("M") | cmd.equals("MEA") | cmd.equals("MEASUREMENT")) {

      text("");
      new Morpheus_meaCmdProcessor(globals).cmdProcessor(cmdParms);
    }
    else if (cmd.equals("L") | cmd.startsWith("LINK")) {

      globals.setPlotNeedsInit();
      text("");
      new Morpheus_lnkCmdProcessor(globals).cmdProcessor(cmdParms);
    }
    else if (cmd.equals("TEST")) {

      // testing only
      globals.getObjList().writeProcrustesParameters(new Morpheus_numberFormatter(globals.getFieldWidth(), globals.getDecimalPlaces()));
    }
    else if (cmd.equals("DEFINE") | cmd.equals("DEF")) {

      // DEFINE and DEF arrive here with their $ names still in place, because parse does not
      // expand definitions for commands starting with DEF.
      display.resetCursor();
      if (!globals.getUserDefs().process(cmdParms)) { return this.onFailure(); }
    }
    else if (cmd.equals("MISSINGDATA") | cmd.equals("PMISS")) {
      if (!Morpheus_missingDataProcessor.processMissingCmd(globals, cmdParms)) { return this.onFailure(); }
    }
    else if (cmd.equals("FILEMERGE")) {
      
      // FILEMERGE needs objects already loaded; the named file is merged into them by
      // ObdaDex.fileMerge.
      if (globals.getObjList().getNObjects() == 0) {
        display.error("No objects.");
        return this.onFailure();
      }
      globals.setPlotNeedsInit();
      if (!ObdaDex.fileMerge(globals, globals.getObjList(), cmdParms)) {
        error("Problem merging " + cmdParms + " with current object list.");
        this.display.resetCursor();
        return false;
      }
      else {
        text("");
        text(cmdParms + " merged with current object list.");
      }
    }
    else if (cmd.equals("STATS")) {
      text("");
      GalviriaCmdProcessor processor = new GalviriaCmdProcessor(globals, analyses);
      processor.cmdProcessor(cmdParms);
    }
    else if (cmd.equals("MEM")) {
      globals.displayMemStats();
    }
    else {
      // An unknown word fails, which also ends a batch file or stored-command replay.
      return error("Command not recognized.");
    }
    return true; // if successful completion
  }
  
  private void text(String s) {
    this.display.text(s);
  }
  
  /**
   * Prints the message as an error, then adds the separator through onFailure and returns false,
   * so callers can simply write return error(...).
   */
  private boolean error(String s) {
    this.display.error(s);
    return onFailure();
  }
  
  /**
   * Shared failure ending: reset the cursor, print a blank line and the separator, and scroll to
   * the bottom. processBatch also calls it just to print the separator and ignores the false it
   * returns.
   */
  private boolean onFailure() {
    this.display.resetCursor();
    text("");
    text(globals.getCmdSeparator());
    // always keep the display scrolled to the bottom line
    globals.getDisplay().forceBottom();
    return false; // failure occurred
  }

  /** Check that data is available for processing
   *@param cmdString command being checked
   *@param errString Error string to output */
  public boolean checkObjList(String cmdString, String errString) {
    if (!globals.getObjList().hasData()) {
      return error(errString);
    }
    return true;
  }

/** SAMPLE command */
  private boolean sample(String cmd, String cmdParms) {
    // Handles "SAMPLE curve npts [type] [MERGE]" and "SAMPLE MERGE". For example, "3 20 CLOSED
    // MERGE" gives curve 3, 20 points, type CLOSED and a merge afterwards. "3 20 MERGE" leaves the
    // type empty, because a third word equal to MERGE is not taken as the type.
    String mergeString = "MERGE";
    int curveID = 0;
    String curveLabel = null;
    String curveType = "";
    boolean merge = false;

    String[] parms = cmdParms.split("\\s");
    // "SAMPLE MERGE" merges the temporary data into the current data
    if (parms[0].equalsIgnoreCase(mergeString)) {
      boolean result = true;
      // Unlike the MERGE command, SAMPLE MERGE empties the temporary list whether or not the merge
      // worked.
      if (ObdaDex.mergeObjLists(globals.getObjList(), globals.getTempObjList())) {
        text("");
        text("  Temporary data merged with current object list.");
      }
      else {
        error("Problem merging temporary with current object data.");
        result = false;
      }
      globals.setTempObjList(null);
      return result;
    }
    // if last parm is merge, set flag for merge after command issued
    if (parms[parms.length-1].equalsIgnoreCase(mergeString)) {
      // Only the last word is tested, so MERGE is recognised however many words come before it.
      merge = true;
    }
    
    // from here on, a sample command...
    // if no current working data to sample
    if (!checkObjList("", "No data from which to sample.")) {
      return false;
    }

    // if temp data exists already
    if (!this.checkTempData()) {
      return this.onFailure();
    }

    if (parms.length < 2) {
      return error("SAMPLE curve npts [\"OPEN\",\"CLOSED\"]");
    }
    boolean intID;
    // if curveID is integer
    try {
      // A numeric first word is used as a curve index; anything else is taken as a curve label, so
      // both "3" and "outline" are accepted.
      curveID = Integer.valueOf(parms[0]);
      intID = true;
    }
    // else curveID is string
    catch (NumberFormatException e) {
      curveLabel = parms[0];
      intID = false;
    }
    int nPts;
    try {
      nPts = Integer.valueOf(parms[1]);
    }
    catch (NumberFormatException e) {
      return error("Invalid number of points.");
    }
    // must be at least 2 points to constitute a line
    if (nPts < 2) {
      return error("Minimum number of sample points is 2.");
    }
    // An optional third word other than MERGE is the curve type, upper-cased.
    if (parms.length > 2 && !parms[2].equalsIgnoreCase(mergeString)) {
      curveType = parms[2].toUpperCase();
    }
    Morpheus_curveSampler sampler = new Morpheus_curveSampler(display, globals.getObjList());
    // if int curveID
    if (intID) {
      // if sampling fails
      if (!sampler.sample(curveID, nPts, curveType)) {
        return this.onFailure();
      }
    }
    // else string label
    else if (!sampler.sample(curveLabel, nPts, curveType)) {
      return onFailure();
    }
    // store sample command with the temp data
    globals.setTempObjListCommand(cmd + " " + cmdParms);
    // save sampled values in temp data
    globals.setTempObjList(sampler.getTempObjList());
    // if merging, set flag for nested and then parse SAMPLE MERGE command
    if (merge) {
      // The outer parse still holds the busy flag, so it is cleared for the nested parse; isNested
      // stops that parse from printing a second separator.
      this.isNested = true;
      text("");
      text(globals.getCmdSeparator());
      globals.setThreadBusy(false);
      parse("SAMPLE " + mergeString);
      this.isNested = false;
    }
    return true;
  }

  /** are there current temporary data? */
  public boolean checkTempData() {
    // The decision is left to globals; on false this adds the cancellation message, and callers
    // then fail their command.
    if (!globals.checkTempData()) {
      display.text("");
      display.text("  Operation cancelled.");
      return false;
    }
    return true;
  }

  /** process a batch (text) file containing Morpheus commands
   * @param fn batch file to be processed */
  private boolean processBatch(String fn) {
    // Reads the file line by line and runs each trimmed, non-blank line through parse, which can
    // reach this method again for a nested BATCH. Reading stops at the first failed line, at a
    // STOP line or at end of file. The result is true unless a line failed.
    String syntaxString = "Syntax-> BATCH filename";
    boolean errorState = false;
    String tabString = "";
    String batchCommandString = null;
    BufferedReader inFileBuf;

    if (fn.length() <= 0) {
      return error(syntaxString);
    }
    // prepend current directory
    String filename = globals.getCurrentDirectory() + File.separator + fn;

    // try to open file
    FileReader inFile;
    try {
      inFile = new FileReader(new File(filename));
    }
    catch (FileNotFoundException e) {
      return error("File \"" + fn + "\" not found in \"" + globals.getCurrentDirectory() + "\"");
    }
    // if file opened
    // increment nested level counter
    batchLevel++;
    // make displayed echo a bit tabbed further with each level
    for (int i = 0; i < batchLevel; i++) {
      // Depth 2 gives "..", so nested echoes are indented by one dot per level.
      tabString += ".";
    }
    try {
      text("\n\t" + tabString + "Processing batch file " + filename);
      // Called only to print a blank line and the separator; its false result is ignored.
      onFailure();
      // check for circular nesting
      for (String s : this.batchFileNameList) {
        // Compares the full path as an exact string with every file still open. A match sets
        // circularBatchError, so each enclosing BATCH fails too, and returns before the name is
        // added, so the inner finally that removes names never runs for it.
        if (filename.equals(s)) {
          this.circularBatchError = true;
          inFile.close();
          return error(tabString + "Circular batch reference from \"" + this.batchFileNameList.get(this.batchFileNameList.size() - 1) + "\"");
        }
      }
      // save batch filename so can check for circular
      this.batchFileNameList.add(filename);
      
      inFileBuf = new BufferedReader(inFile);
      int lineCount = 0;
      try {
        // while there are still lines to process
        // and no parsing errors
        while (!errorState & (batchCommandString = inFileBuf.readLine()) != null) {
          // The BATCH line's own parse still holds the busy flag, so the flag is cleared before
          // each line; otherwise the first line would be dropped.
          globals.setThreadBusy(false);
           // trim whitespace
          batchCommandString = batchCommandString.trim();
          lineCount++;
          // only process non-empty lines
          if (batchCommandString.length() > 0) {
            text(tabString + "Batch Line " + lineCount);
            // if parsing errors exist
            if (!parse(batchCommandString)) {
              // break loop on error
              errorState = true;
            }
            // if command is batch stop
            if (batchCommandString.toUpperCase().equals("STOP")) {
              // just bypass the rest of the file
              return true;
            }
          }
        }
      }
      finally {
        // Runs on normal end, failure and STOP alike, so the name leaves the open-file list and a
        // later BATCH of the same file is not taken as circular.
        inFileBuf.close();
        this.batchFileNameList.remove(filename);
        text("\n\t" + tabString + "Processing complete of batch file " + filename);
      }
    }
    catch(IOException e) {
      // A read or close failure is reported as an error; the finally below still lowers the level.
      return error(tabString + "Problem processing batch file.");
    }
    finally {
      // decrement nested level counter
      batchLevel--;
    }
    // False when any line failed, which the calling BATCH branch then returns in turn.
    return !errorState;
  }
}
