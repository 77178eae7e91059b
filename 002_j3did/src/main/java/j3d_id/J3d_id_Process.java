package j3d_id;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import javax.swing.JCheckBox;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import org.apache.commons.math3.distribution.FDistribution;
import org.apache.commons.math3.linear.Array2DRowRealMatrix;
import org.apache.commons.math3.linear.CholeskyDecomposition;
import org.apache.commons.math3.linear.EigenDecomposition;
import org.apache.commons.math3.linear.LUDecomposition;
import org.apache.commons.math3.linear.MatrixUtils;
import org.apache.commons.math3.linear.RealMatrix;
import org.apache.commons.math3.linear.SingularValueDecomposition;

import zallator.Zallator;

import morpheus_analyses.Morpheus_analyses;
import morpheus_analyses.Morpheus_superimposition;

import morpheus_globals.Morpheus_globals;

import morpheus_io.Morpheus_io_morpheus;
import morpheus_io.Morpheus_io_r;

import rallelin.Morpheus_point;
import rallelin.RallelinList;

/**
 * Classifies an unknown cranium among the group - sex categories of a reference
 * sample from its 3D landmark coordinates.
 * <p>
 * The unknown and the reference specimens that have all of its landmarks are
 * superimposed by the generalized Procrustes fit of the core, optionally with the
 * logarithm of centroid size added, and reduced to principal components. The unknown
 * goes to the category with the smallest Mahalanobis distance (pooled within-category
 * covariance), in the canonical variates (<code>CVA_FIT</code>), on the components of
 * the common fit (<code>GLOBAL_FIT</code>), or after fitting it with each category
 * on its own (<code>GROUP_FIT</code>).
 * <p>
 * The reference samples are data files of the core's native format, shipped as
 * resources under <code>j3d_id/data/</code>. They hold synthetic specimens.
 *
 */
public class J3d_id_Process {

	/** How the unknown is fitted and compared with the categories.
	 */
	public enum FitMethod { CVA_FIT, GLOBAL_FIT, GROUP_FIT }

	/** The reference samples.
	 */
	public enum ReferenceDataBase { DB_FULL, DB_TRIM, DB_200, DB_200_21, DB_200_12 }

	/** Landmark labels, one per coordinate field of the window. The inferior nasal
	 * border is hidden in the window and never used.
	 */
	public static final String[] landmarkLabels = {
		"L01", "L02", "L03", "L04", "L05", "L06", "L07", "L08", "L09", "L10",
		"L11", "L12", "L13", "L14", "L15", "L16", "L17", "L18", "L19", "inferior_nasal_border",
		"L21", "L22", "L23", "L24", "L25", "L26", "L27", "L28", "L29", "L30",
		"L31", "L32", "L33", "L34", "L35"
	};
	/** Reference groups.
	 */
	public static final String[] groupLabels = {"African-American", "European-American", "European"};
	/** Sexes; index 0 is female, index 1 male.
	 */
	public static final String[] sexLabels = {"Female", "Male"};
	public static final int nGroups = groupLabels.length;
	public static final int nSexes = sexLabels.length;

	/** Data files (resources) and names of the reference samples, in the order of
	 * <code>ReferenceDataBase</code>.
	 */
	private static final String[] refFiles = {"data/ref_full.txt", "data/ref_trim.txt", "data/ref_200.txt",
		"data/ref_200_21.txt", "data/ref_200_12.txt"};
	private static final String[] refNames = {"Full", "Trim", "200", "200_21", "200_12"};

	private JProgressBar jPBar;
	private ProgressMonitor progressMonitor;
	private Zallator display;

	/** Reference sample read last, which one it is, the coordinates of its specimens
	 * (null for a missing landmark) and their category slots (group*nSexes + sex).
	 */
	private RallelinList refList = null;
	private ReferenceDataBase refListDB = null;
	private double[][][] refCoords;
	private int[] refSlot;

	/** Category slot the last call of process assigned the unknown to.
	 */
	private int assignedSlot = -1;

	/**
	 * @param jPBar
	 * 		progress bar of the window
	 * @param progressMonitor
	 * 		monitor of a cross-validation run, or <code>null</code>
	 */
	public J3d_id_Process(JProgressBar jPBar, ProgressMonitor progressMonitor) {
		this.jPBar = jPBar;
		this.progressMonitor = progressMonitor;
	}

	/**
	 * Classifies one unknown and writes the report.
	 *
	 * @param caseNumber
	 * 		case number for the report
	 * @param notes
	 * 		notes for the report
	 * @param landmarkFields
	 * 		coordinate fields, "x y z" or blank for a missing landmark
	 * @param groupCheckBoxes
	 * 		checkboxes of the categories, slot group*nSexes + sex
	 * @param options
	 * 		settings
	 * @param report
	 * 		report area; may be <code>null</code> when <code>xValIndex</code> >= 0
	 * @param globals
	 * 		program globals
	 * @param xValIndex
	 * 		-1 to classify the fields; otherwise the index of the reference specimen that is
	 * 		held out and classified, on the landmarks filled in the fields (all when none are)
	 * @return
	 * 		<code>true</code> if successful; <code>false</code> with an error in the log
	 */
	public boolean process(String caseNumber, String notes, JTextField[] landmarkFields, JCheckBox[] groupCheckBoxes,
			J3d_id_Options options, JTextArea report, Morpheus_globals globals, int xValIndex) {
		display = globals.getDisplay();
		// A failed call leaves -1, which matches no slot.
		assignedSlot = -1;
		// Held-out runs from crossValidate write no report and no log lines per category.
		boolean verbose = xValIndex < 0;
		setBar(0);
		double[][] unknown = readFields(landmarkFields);
		if (unknown == null || !readReference(options.refDataBase, globals)) return false;
		if (xValIndex >= 0) {
			// In cross-validation the fields only choose the landmarks. Their values are replaced
			// by the held-out specimen's coordinates.
			boolean[] use = pattern(unknown);
			unknown = new double[landmarkLabels.length][];
			for (int i = 0; i < use.length; i++) {
				if (!use[i]) continue;
				if (refCoords[xValIndex][i] == null) return error("Specimen " + (xValIndex + 1) + " lacks " + landmarkLabels[i] + ".");
				unknown[i] = refCoords[xValIndex][i];
			}
		}
		ArrayList<Integer> lm = new ArrayList<Integer>();
		for (int i = 0; i < unknown.length; i++) {
			if (unknown[i] != null) lm.add(i);
		}
		if (lm.size() < 3) return error("At least three landmarks are needed.");

		// Reference specimens of the chosen categories that have every landmark of the unknown
		int nSlots = nGroups * nSexes;
		int[] n = new int[nSlots];
		int dropped = 0;
		ArrayList<Integer> refs = new ArrayList<Integer>();
		for (int i = 0; i < refCoords.length; i++) {
			// The held-out specimen is never part of its own reference set.
			if (i == xValIndex || !inCategories(refSlot[i], groupCheckBoxes, options)) continue;
			boolean complete = true;
			for (int j : lm) complete &= refCoords[i][j] != null;
			if (complete) {
				refs.add(i);
				n[refSlot[i]]++;
			} else {
				dropped++;
			}
		}
		// A category needs two specimens for its spread
		ArrayList<Integer> cats = new ArrayList<Integer>();
		for (int c = 0; c < nSlots; c++) {
			// Categories with a single specimen are dropped, and that specimen is removed below,
			// so N and dfW count only the categories that are used.
			if (n[c] > 1) {
				cats.add(c);
			} else if (n[c] == 1 && verbose) {
				display.text(" " + categoryLabel(c, options) + " left out: only one reference specimen.");
			}
		}
		refs.removeIf(i -> !cats.contains(refSlot[i]));
		int N = refs.size();
		int g = cats.size();
		// Two categories are the least for posteriors, and the between-category matrix divides by
		// g - 1.
		if (g < 2) return error("At least two categories with two or more reference specimens that have every landmark of the unknown are needed.");
		// For example, 40 specimens in 4 categories give 36. With g >= 2 categories of at least
		// two specimens each, dfW >= 2.
		int dfW = N - g;
		if (verbose) {
			display.text(" Reference sample " + refNames[options.refDataBase.ordinal()] + ": " + N + " specimens used, "
					+ dropped + " lacking a landmark of the unknown left out.");
		}
		setBar(20);

		// Common fit of the unknown (row 0) and the reference specimens
		double[][] x = fit(globals, unknown, lm, refs, options.includeSize);
		if (x == null) return false;
		setBar(50);

		// Principal components of the reference specimens: as many as have variance, and
		// at most half the within-category degrees of freedom
		int v = x[0].length;
		double[] mean = new double[v];
		for (int i = 1; i <= N; i++) {
			for (int k = 0; k < v; k++) mean[k] += x[i][k] / N;
		}
		RealMatrix d = new Array2DRowRealMatrix(N, v);
		for (int i = 0; i < N; i++) {
			for (int k = 0; k < v; k++) d.setEntry(i, k, x[i + 1][k] - mean[k]);
		}
		SingularValueDecomposition svd = new SingularValueDecomposition(d);
		double[] s = svd.getSingularValues();
		int r = 0;
		while (r < s.length && s[r] > 1.0e-8 * s[0]) r++;
		// Capping at dfW / 2 keeps the pooled covariance well supplied with degrees of freedom.
		// For example, dfW 36 allows at most 18 components.
		int m = Math.min(r, dfW / 2);
		RealMatrix pcs = svd.getV().getSubMatrix(0, v - 1, 0, m - 1);

		// Scores, category means and pooled within-category covariance
		double[][] y = new double[N][];
		// y[i] belongs to refs.get(i), which is row i + 1 of x.
		for (int i = 0; i < N; i++) y[i] = scores(x[i + 1], mean, pcs);
		double[][] catMean = new double[g][m];
		int[] catN = new int[g];
		for (int i = 0; i < N; i++) {
			int c = cats.indexOf(refSlot[refs.get(i)]);
			catN[c]++;
			for (int k = 0; k < m; k++) catMean[c][k] += y[i][k];
		}
		for (int c = 0; c < g; c++) {
			for (int k = 0; k < m; k++) catMean[c][k] /= catN[c];
		}
		RealMatrix w = new Array2DRowRealMatrix(m, m);
		for (int i = 0; i < N; i++) {
			int c = cats.indexOf(refSlot[refs.get(i)]);
			for (int a = 0; a < m; a++) {
				for (int b = 0; b < m; b++) {
					// Dividing by dfW = N - g pools the spread: each category loses one degree of
					// freedom to its mean.
					w.addToEntry(a, b, (y[i][a] - catMean[c][a]) * (y[i][b] - catMean[c][b]) / dfW);
				}
			}
		}

		// The unknown in the components; with GROUP_FIT it is fitted with each category on its
		// own and turned into the frame of the common fit by that category's mean form
		double[][] yu = new double[g][];
		for (int c = 0; c < g; c++) {
			if (options.currentMethod == FitMethod.GROUP_FIT) {
				ArrayList<Integer> members = new ArrayList<Integer>();
				for (int i : refs) if (refSlot[i] == cats.get(c)) members.add(i);
				// Each category fit is a separate superimposition with a frame of its own. Row 0
				// of xc is the unknown, and row j + 1 is members.get(j).
				double[][] xc = fit(globals, unknown, lm, members, options.includeSize);
				if (xc == null) return false;
				double[][] local = new double[lm.size()][3];
				double[][] common = new double[lm.size()][3];
				for (int i = 0; i < N; i++) {
					int j = members.indexOf(refs.get(i));
					if (j < 0) continue;
					// Coordinates run x, y, z per landmark, so k / 3 is the landmark and k % 3 the
					// axis. The bound stops before a log size column, which is never rotated.
					for (int k = 0; k < 3 * lm.size(); k++) {
						local[k / 3][k % 3] += xc[j + 1][k] / members.size();
						common[k / 3][k % 3] += x[i + 1][k] / members.size();
					}
				}
				double[][] h = Morpheus_superimposition.rotation(local, common);
				// The clone keeps the log size entry, if any. Only coordinates are overwritten.
				double[] u = xc[0].clone();
				for (int k = 0; k < 3 * lm.size(); k++) {
					u[k] = 0;
					// Row vector times h. For example, k = 4 is y of landmark 1 and uses xc[0]
					// entries 3, 4 and 5.
					for (int j = 0; j < 3; j++) u[k] += xc[0][k - k % 3 + j] * h[j][k % 3];
				}
				yu[c] = scores(u, mean, pcs);
			} else {
				// Without GROUP_FIT every category compares with the same scores of row 0.
				yu[c] = scores(x[0], mean, pcs);
			}
		}
		setBar(70);

		// Distances: canonical variates for CVA_FIT, all components otherwise
		int dim = m;
		double[] d2 = new double[g];
		RealMatrix cv = null;
		if (options.currentMethod == FitMethod.CVA_FIT) {
			RealMatrix between = new Array2DRowRealMatrix(m, m);
			double[] grand = new double[m];
			for (int i = 0; i < N; i++) {
				for (int k = 0; k < m; k++) grand[k] += y[i][k] / N;
			}
			for (int c = 0; c < g; c++) {
				for (int a = 0; a < m; a++) {
					for (int b = 0; b < m; b++) {
						between.addToEntry(a, b, catN[c] * (catMean[c][a] - grand[a]) * (catMean[c][b] - grand[b]) / (g - 1));
					}
				}
			}
			// With W = L L^T, L^-1 B L^-T is symmetric and has the same eigenvalues as W^-1 B, so
			// the eigenvalues are real.
			RealMatrix lInv = MatrixUtils.inverse(new CholeskyDecomposition(w, 1.0e-10, 1.0e-14).getL());
			EigenDecomposition ed = new EigenDecomposition(lInv.multiply(between).multiply(lInv.transpose()));
			double[] ev = ed.getRealEigenvalues();
			Integer[] order = new Integer[m];
			for (int k = 0; k < m; k++) order[k] = k;
			// Eigenvalues are sorted here in descending order instead of relying on the
			// decomposition's order.
			java.util.Arrays.sort(order, (a, b) -> Double.compare(ev[b], ev[a]));
			dim = 0;
			while (dim < Math.min(g - 1, m) && ev[order[dim]] > 1.0e-10 * ev[order[0]]) dim++;
			cv = new Array2DRowRealMatrix(m, dim);
			for (int k = 0; k < dim; k++) cv.setColumnVector(k, ed.getEigenvector(order[k]));
			// Mapping back by L^-T gives the variates unit pooled variance, so the plain squared
			// length below is a Mahalanobis distance.
			cv = lInv.transpose().multiply(cv);
			for (int c = 0; c < g; c++) {
				double[] diff = cv.preMultiply(subtract(yu[c], catMean[c]));
				for (double e : diff) d2[c] += e * e;
			}
		} else {
			// d2 = diff^T W^-1 diff on all m components.
			RealMatrix wInv = new LUDecomposition(w).getSolver().getInverse();
			for (int c = 0; c < g; c++) {
				double[] diff = subtract(yu[c], catMean[c]);
				double[] wd = wInv.operate(diff);
				for (int k = 0; k < m; k++) d2[c] += diff[k] * wd[k];
			}
		}

		// Posterior probabilities (equal priors) and typicalities (F test of the distance)
		double d2Min = Double.MAX_VALUE;
		int best = 0;
		for (int c = 0; c < g; c++) {
			if (d2[c] < d2Min) {
				d2Min = d2[c];
				best = c;
			}
		}
		double[] post = new double[g];
		double sum = 0.0;
		for (int c = 0; c < g; c++) {
			// Subtracting d2Min keeps the best term at 1, so far categories underflow to 0 while
			// the sum stays at least 1.
			post[c] = Math.exp(-(d2[c] - d2Min) / 2.0);
			sum += post[c];
		}
		// Hotelling T2 becomes F = T2 (dfW - dim + 1) / (dim dfW). dim <= m <= dfW / 2 keeps dfW -
		// dim + 1 positive.
		FDistribution f = new FDistribution(dim, dfW - dim + 1);
		double[] typ = new double[g];
		for (int c = 0; c < g; c++) {
			post[c] /= sum;
			// The unknown against a mean of n specimens: T2 = D2 n / (n + 1). For example, n = 9
			// and D2 = 4 give 3.6.
			double t2 = d2[c] * catN[c] / (catN[c] + 1.0);
			typ[c] = 1.0 - f.cumulativeProbability(t2 * (dfW - dim + 1) / (dim * (double) dfW));
		}
		assignedSlot = cats.get(best);
		setBar(100);
		// Held-out runs stop here, so report may be null for them.
		if (!verbose) return true;

		String[] methodNames = {"CVA", "Global Fit", "Group Fit"};
		StringBuilder b = new StringBuilder();
		b.append(globals.getMainFrame().getTitle() + "  Version " + globals.getProgramVersion() + "\n\n");
		b.append("Case #: " + caseNumber + "\n");
		b.append("Notes: " + notes + "\n\n");
		b.append("Reference sample:  " + refNames[options.refDataBase.ordinal()] + " (synthetic data)\n");
		b.append("Fit method:        " + methodNames[options.currentMethod.ordinal()] + "\n");
		b.append("Size:              " + (options.includeSize ? "included" : "not included") + "\n");
		b.append("Categories:        " + (options.femalesOnly ? "females only" : options.malesOnly ? "males only" : "group and sex") + "\n");
		b.append("Landmarks used (" + lm.size() + "):" + labels(lm));
		b.append("Reference specimens: " + N + " used, " + dropped + " lacking a landmark of the unknown left out\n");
		b.append("Principal components: " + m + (cv == null ? "" : "   Canonical variates: " + dim) + "\n\n");
		b.append(String.format("%-30s %4s %10s %10s %10s%n", "Category", "N", "D2", "Posterior", "Typicality"));
		for (int c = 0; c < g; c++) {
			b.append(String.format("%-30s %4d %10.3f %10.4f %10.4f%n", categoryLabel(cats.get(c), options), catN[c], d2[c], post[c], typ[c]));
		}
		b.append("\nAssigned to: " + categoryLabel(assignedSlot, options)
				+ String.format(" (posterior probability %.4f, typicality %.4f)%n", post[best], typ[best]));
		show(report, b.toString());
		display.text(" Assigned to " + categoryLabel(assignedSlot, options) + ".");
		return true;
	}

	/**
	 * Leave-one-out cross-validation of the chosen reference sample: each specimen of the
	 * checked categories that has the landmarks filled in the fields (all landmarks when
	 * none are) is classified against the others. Runs off the event thread.
	 *
	 * @return
	 * 		<code>true</code> if successful; <code>false</code> with an error in the log, or
	 * 		when cancelled
	 */
	public boolean crossValidate(String caseNumber, String notes, JTextField[] landmarkFields, JCheckBox[] groupCheckBoxes,
			J3d_id_Options options, JTextArea report, Morpheus_globals globals) {
		display = globals.getDisplay();
		double[][] fields = readFields(landmarkFields);
		// Every early return goes through close, so the monitor is never left open.
		if (fields == null || !readReference(options.refDataBase, globals)) return close(false);
		boolean[] use = pattern(fields);
		ArrayList<Integer> tests = new ArrayList<Integer>();
		for (int i = 0; i < refCoords.length; i++) {
			boolean complete = inCategories(refSlot[i], groupCheckBoxes, options);
			// A specimen qualifies only when it has every landmark in use.
			for (int j = 0; j < use.length; j++) complete &= !use[j] | refCoords[i][j] != null;
			if (complete) tests.add(i);
		}
		int nSlots = nGroups * nSexes;
		int[] nTested = new int[nSlots];
		int[] nRight = new int[nSlots];
		text(" Cross-validation of " + tests.size() + " reference specimens...");
		// This runs off the event thread, so monitor changes are posted there.
		if (progressMonitor != null) onEventThread(() -> progressMonitor.setMaximum(tests.size()));
		for (int k = 0; k < tests.size(); k++) {
			if (progressMonitor != null && progressMonitor.isCanceled()) {
				text(" Cross-validation cancelled.");
				return close(false);
			}
			int i = tests.get(k);
			// readReference keeps the sample read last, so only the first call loads the file.
			if (!process(caseNumber, notes, landmarkFields, groupCheckBoxes, options, null, globals, i)) return close(false);
			nTested[refSlot[i]]++;
			if (assignedSlot == refSlot[i]) nRight[refSlot[i]]++;
			if (progressMonitor != null) {
				int done = k + 1;
				// done is a fixed copy of k + 1 for the lambda.
				onEventThread(() -> {
					progressMonitor.setProgress(done);
					progressMonitor.setNote(done + " of " + tests.size());
				});
			}
		}
		// The monitor is closed before the empty check, and the check comes before the divisions
		// by total below.
		close(true);
		if (tests.isEmpty()) return error("No reference specimens to cross-validate.");

		StringBuilder b = new StringBuilder();
		b.append(globals.getMainFrame().getTitle() + "  Version " + globals.getProgramVersion() + "\n\n");
		b.append("Case #: " + caseNumber + "\n");
		b.append("Notes: " + notes + "\n\n");
		b.append("Cross-validation (leave one out), reference sample " + refNames[options.refDataBase.ordinal()]
				+ " (synthetic data), " + (options.includeSize ? "size included" : "size not included") + "\n");
		ArrayList<Integer> lm = new ArrayList<Integer>();
		for (int j = 0; j < use.length; j++) if (use[j]) lm.add(j);
		b.append("Landmarks (" + lm.size() + "):" + labels(lm));
		b.append("\n" + String.format("%-30s %4s %8s %10s%n", "Category", "N", "Correct", "% correct"));
		int total = 0;
		int right = 0;
		for (int c = 0; c < nSlots; c++) {
			// Categories with no tested specimen get no row.
			if (nTested[c] == 0) continue;
			total += nTested[c];
			right += nRight[c];
			b.append(String.format("%-30s %4d %8d %10.1f%n", categoryLabel(c, options), nTested[c], nRight[c], 100.0 * nRight[c] / nTested[c]));
		}
		b.append(String.format("%n%-30s %4d %8d %10.1f%n", "Overall % correct", total, right, 100.0 * right / total));
		show(report, b.toString());
		text(String.format(" Cross-validation: %.1f %% correct.", 100.0 * right / total));
		return true;
	}

	/**
	 * Writes the grouping file of the chosen reference sample into the current directory:
	 * a <code>LABEL g "text"</code> line per group, then the group of each specimen, one
	 * per line, in specimen order.
	 *
	 * @return
	 * 		<code>true</code> if successful
	 */
	public boolean generateGroupingFile(Morpheus_globals globals, J3d_id_Options options) {
		display = globals.getDisplay();
		if (!readReference(options.refDataBase, globals)) return false;
		// For example, data/ref_trim.txt becomes ref_trim_groups.txt.
		File f = new File(globals.getCurrentDirectory(),
				new File(refFiles[options.refDataBase.ordinal()]).getName().replace(".txt", "_groups.txt"));
		try {
			BufferedWriter w = new BufferedWriter(new FileWriter(f, false));
			w.write("# Groups of the reference sample " + refNames[options.refDataBase.ordinal()] + " (synthetic data)");
			w.newLine();
			LinkedList<String> labels = refList.getGroupLabelList();
			for (int i = 0; i < labels.size(); i++) {
				// Labels are numbered from 1.
				w.write("LABEL " + (i + 1) + " \"" + labels.get(i) + "\"");
				w.newLine();
			}
			for (int id : refList.getGroupingArray()) {
				w.write(Integer.toString(id));
				w.newLine();
			}
			w.close();
		} catch (IOException e) {
			return display.exception("Cannot write " + f.getPath(), e.getMessage());
		}
		display.text(" Grouping file written: " + f.getPath());
		return true;
	}

	/**
	 * Writes the full reference sample to <code>3d-id.RData</code> in the current
	 * directory, as the R export of the core writes a list.
	 *
	 * @return
	 * 		<code>true</code> if successful
	 */
	public boolean generateRData(Morpheus_globals globals) {
		display = globals.getDisplay();
		if (!readReference(ReferenceDataBase.DB_FULL, globals)) return false;
		// The R export writes the list held by the globals, so the reference sample takes its
		// place meanwhile.
		RallelinList current = globals.getObjList();
		globals.setObjList(refList);
		boolean ok = new Morpheus_io_r(globals).writeRDataFile("3d-id.RData", true);
		// The previous list is put back whatever writeRDataFile returns.
		globals.setObjList(current);
		return ok;
	}

	/**
	 * Reads a reference sample with the core's data file reader, unless it is the one read
	 * last. The resource is copied to a temporary file because the reader takes a file name.
	 * The reader writes to the log, so it runs on the event thread.
	 */
	private boolean readReference(ReferenceDataBase db, Morpheus_globals globals) {
		// Cross-validation calls process once per specimen, and this check keeps it from rereading
		// the file each time.
		if (refList != null && refListDB == db) return true;
		String name = refFiles[db.ordinal()];
		InputStream in = getClass().getResourceAsStream(name);
		if (in == null) return error("Reference sample " + name + " not found.");
		RallelinList list = new RallelinList(display);
		try {
			File tmp = File.createTempFile("ref_" + refNames[db.ordinal()] + "_", ".txt");
			Files.copy(in, tmp.toPath(), StandardCopyOption.REPLACE_EXISTING);
			in.close();
			// get waits for the task. On the event thread onEventThread runs it at once, so get
			// does not wait for a run that cannot start.
			FutureTask<Boolean> read = new FutureTask<Boolean>(() -> new Morpheus_io_morpheus(globals).readMorpheusDataFile(tmp.getAbsolutePath(), list));
			onEventThread(read);
			boolean ok = read.get();
			tmp.delete();
			if (!ok) return false;
		} catch (IOException | InterruptedException | ExecutionException e) {
			return exception("Cannot read reference sample " + name, e.getMessage());
		}
		// The arrays and refList are replaced only after a successful read, so a failed read
		// leaves the previous sample in place.
		refCoords = new double[list.getNObjects()][landmarkLabels.length][];
		refSlot = new int[list.getNObjects()];
		for (int i = 0; i < refCoords.length; i++) {
			// Group IDs start at 1. slot = ID - 1 = group*nSexes + sex, so ID 4 is slot 3: group
			// 1, male.
			refSlot[i] = list.getObjectI(i).getGroupID() - 1;
			ListIterator<Morpheus_point> pi = list.getObjectI(i).getPoints();
			// Points past the label count are ignored. A specimen with fewer points keeps null,
			// meaning missing, for the rest.
			for (int p = 0; p < landmarkLabels.length && pi.hasNext(); p++) {
				Morpheus_point pt = pi.next();
				if (!pt.isMissing()) refCoords[i][p] = pt.getCoordinates().clone();
			}
		}
		refList = list;
		refListDB = db;
		return true;
	}

	/**
	 * Reads the coordinate fields; the hidden inferior nasal border is skipped.
	 *
	 * @return
	 * 		coordinates per landmark, <code>null</code> for a missing one; <code>null</code>
	 * 		with an error in the log if a field is not three numbers
	 */
	private double[][] readFields(JTextField[] landmarkFields) {
		double[][] x = new double[landmarkLabels.length][];
		for (int i = 0; i < x.length; i++) {
			String s = landmarkFields[i].getText().trim();
			// The hidden landmark is skipped even when its field holds text.
			if (landmarkLabels[i].contains("inferior_nasal_border") || s.length() == 0) continue;
			// Any run of whitespace separates the numbers: "1 2 3" and "1\t2  3" both give three
			// parts.
			String[] t = s.split("\\s+");
			if (t.length != 3) {
				error(landmarkLabels[i] + " must have three coordinates: " + s);
				return null;
			}
			x[i] = new double[3];
			try {
				for (int k = 0; k < 3; k++) x[i][k] = Double.parseDouble(t[k]);
			} catch (NumberFormatException e) {
				error(landmarkLabels[i] + " has an invalid coordinate: " + s);
				return null;
			}
		}
		return x;
	}

	/**
	 * Landmarks filled in the fields, or all but the hidden one when none are.
	 */
	private static boolean[] pattern(double[][] fields) {
		boolean[] use = new boolean[fields.length];
		boolean any = false;
		for (int i = 0; i < fields.length; i++) {
			use[i] = fields[i] != null;
			any |= use[i];
		}
		// This runs only when no field is filled. All blank gives 34 of the 35 landmarks.
		for (int i = 0; i < fields.length && !any; i++) use[i] = !landmarkLabels[i].contains("inferior_nasal_border");
		return use;
	}

	/**
	 * Labels of the given landmarks, twelve to a line.
	 */
	private static String labels(ArrayList<Integer> lm) {
		StringBuilder b = new StringBuilder();
		// Every twelfth label after the first starts an indented line, so 13 labels give 12 on the
		// first line and 1 on the next.
		for (int k = 0; k < lm.size(); k++) b.append(((k % 12 == 0 && k > 0) ? "\n    " : " ") + landmarkLabels[lm.get(k)]);
		return b.append("\n").toString();
	}

	/**
	 * A category (slot group*nSexes + sex) takes part when its box is checked and it has
	 * the sex asked for.
	 */
	private static boolean inCategories(int slot, JCheckBox[] groupCheckBoxes, J3d_id_Options options) {
		// slot % nSexes is the sex: 0 female, 1 male.
		if (options.femalesOnly && slot % nSexes != 0) return false;
		if (options.malesOnly && slot % nSexes != 1) return false;
		return groupCheckBoxes[slot].isSelected();
	}

	/**
	 * "group - sex", or the group alone when one sex is classified.
	 */
	private static String categoryLabel(int slot, J3d_id_Options options) {
		String s = groupLabels[slot / nSexes];
		// For example, slot 3 is group 1 and sex 1.
		return (options.femalesOnly || options.malesOnly) ? s : s + " - " + sexLabels[slot % nSexes];
	}

	/**
	 * Fits the unknown (row 0) and the given reference specimens on the landmarks lm with the
	 * core's Procrustes superimposition.
	 *
	 * @return
	 * 		one row of fitted coordinates per object, with the log of centroid size appended
	 * 		when size is included; <code>null</code> if the fit fails
	 */
	private double[][] fit(Morpheus_globals globals, double[][] unknown, ArrayList<Integer> lm, ArrayList<Integer> refs,
			boolean includeSize) {
		RallelinList list = new RallelinList(display);
		list.setDim(3);
		// i = -1 adds the unknown first, so list row 0 is the unknown and row i + 1 is
		// refs.get(i).
		for (int i = -1; i < refs.size(); i++) {
			double[][] c = (i < 0) ? unknown : refCoords[refs.get(i)];
			list.addObject((i < 0) ? "Unknown" : refList.getObjectI(refs.get(i)).getLabel(), false);
			// Every object gets the landmarks of lm in the same order, so the rows line up. refs
			// hold only specimens with all of them, so c[j] is set.
			for (int j : lm) list.addPoint(landmarkLabels[j], false, true, c[j].clone());
		}
		// Sizes are taken from the coordinates as given, before the superimposition replaces them
		// with fitted ones.
		list.computeCentroidSizes();
		double[] size = new double[list.getNObjects()];
		for (int i = 0; i < size.length; i++) size[i] = Math.log(list.getCentroidSize(i));
		if (!new Morpheus_analyses(globals).getSuperimposition().fit(list)) return null;
		double[][] x = list.getPriPtMx();
		if (!includeSize) return x;
		double[][] xs = new double[x.length][];
		for (int i = 0; i < x.length; i++) {
			xs[i] = java.util.Arrays.copyOf(x[i], x[i].length + 1);
			// The log size is the last column, index 3 * lm.size().
			xs[i][x[i].length] = size[i];
		}
		return xs;
	}

	private static double[] scores(double[] row, double[] mean, RealMatrix pcs) {
		return pcs.preMultiply(subtract(row, mean));
	}

	private static double[] subtract(double[] a, double[] b) {
		double[] d = new double[a.length];
		for (int i = 0; i < a.length; i++) d[i] = a[i] - b[i];
		return d;
	}

	/**
	 * Appends text to the report on the event thread.
	 */
	private static void show(JTextArea report, String s) {
		onEventThread(() -> report.append(s));
	}

	/**
	 * Runs a change of the window on the event thread: at once when called there, later when
	 * called from the worker of a cross-validation.
	 */
	private static void onEventThread(Runnable r) {
		if (SwingUtilities.isEventDispatchThread()) {
			r.run();
		} else {
			// invokeLater returns at once; the change runs later.
			SwingUtilities.invokeLater(r);
		}
	}

	/**
	 * Log lines that the worker of a cross-validation can reach are written on the event thread.
	 */
	private void text(String s) {
		onEventThread(() -> display.text(s));
	}

	private boolean error(String s) {
		onEventThread(() -> display.error(s));
		return false;
	}

	private boolean exception(String s, String message) {
		onEventThread(() -> display.exception(s, message));
		return false;
	}

	private void setBar(int percent) {
		// In cross-validation the monitor shows progress instead of the bar.
		if (jPBar != null && progressMonitor == null) jPBar.setValue(percent);
	}

	private boolean close(boolean result) {
		// Returning the result lets callers write return close(false).
		if (progressMonitor != null) onEventThread(progressMonitor::close);
		return result;
	}

}
