/*
 * Holds a questionnaire's selected answers and turns them into recommended water-heating and
 * heating products. Questions are loaded once from the question DAO. reset seeds each question's
 * selection with its preselected answers. Every addAnswer or removeAnswer call reruns
 * resolveDependencies, which recomputes the answers on offer, drops selections whose dependencies
 * no longer hold, and notifies listeners when the offered set changes. Household counts are kept
 * apart from the answers and used only by computeSolutions, which picks a rule-based list in
 * getComputedSolutions, adds per-solution details and stores the result for getSolutions.
 */
package com.galdarix.waterheater.business.logic;

import android.content.Context;

import com.galdarix.waterheater.business.Answer;
import com.galdarix.waterheater.business.AnswerPointer;
import com.galdarix.waterheater.business.Question;
import com.galdarix.waterheater.business.SolutionCategoryResultMapping;
import com.galdarix.waterheater.business.logic.Solution.LivingSpaceType;
import com.galdarix.waterheater.business.logic.SolutionProductSubCategory.Type;
import com.galdarix.waterheater.data.DataManager;
import com.galdarix.waterheater.data.dao.QuestionDao;
import com.galdarix.waterheater.data.dao.ResultMappingDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static com.galdarix.waterheater.business.logic.SolutionProductCategory.Type.HEATING;
import static com.galdarix.waterheater.business.logic.SolutionProductCategory.Type.WATER_HEATER;

public class QuestionnaireManager {

	/**
	 * Identifiers are looked up through the question DAO, and answer identifiers are read within
	 * their own question, so the value 2 names different answers under the living-space, energy
	 * and hot-water questions.
	 */
	public static final long LIVING_SPACE_QUESTION_IDENTIFIER = 2L;
	public static final long VILLA_ANSWER_IDENTIFIER = 1L;
	public static final long APPARTMENT_ANSWER_IDENTIFIER = 2L;
	
	public static final long LOCATION_QUESTION_IDENTIFIER = 1L;
	public static final long NORTH_OF_CHINA_ANSWER_IDENTIFIER = 1L;
	
	public static final long ENERGY_AVAILABILITY_QUESTION_IDENTIFIER = 6L;
	public static final long HAS_GAS_ANSWER_IDENTIFIER = 2L;
	public static final long INTERESTED_SOLAR_ANSWER_IDENTIFIER = 3L;
	
	public static final long HOT_WATER_USAGE_QUESTION_IDENTIFIER = 7L;
	public static final long NEEDS_HEATING_ANSWER_IDENTIFIER = 2L;
	public static final long NEEDS_TAP_WATER_ANSWER_IDENTIFIER = 3L;
	public static final long NEEDS_WATER_PURIFIER_ANSWER_IDENTIFIER = 4L;
	
	/**
	 * Selected answers per question; a question with no selection maps to an empty list rather
	 * than being absent, once reset has run.
	 */
	private Map<Question, ArrayList<Answer>> mQuestionAnswerMap;
	/**
	 * Answers whose dependencies are all met, as of the last resolveDependencies run; null until
	 * the first run in reset.
	 */
	private Map<Question, ArrayList<Answer>> mQuestionActiveAnswerMap;
	
	private ArrayList<Solution> mSolutions;
	
	
	public static interface DependencyChangeListener {
		void dependenciesDidChange();
	}
	
	private DataManager mDataManager;
	private QuestionDao mQuestionDao;
	private ArrayList<Question> mQuestions;
	/**
	 * Listeners are called synchronously from resolveDependencies, so they run inside addAnswer,
	 * removeAnswer and reset.
	 */
	private ArrayList<DependencyChangeListener> mDependencyChangeListeners = new ArrayList<QuestionnaireManager.DependencyChangeListener>();
	
	/**
	 * Household inputs that feed the far-water-point count; reset restores one washroom, a kitchen
	 * and no close water points.
	 */
	private boolean hasKitchen;
	private int numberOfWashrooms;
	private int numberOfCloseWaterpoints;
	
	public static final String QUESTIONNAIRE_SERVICE = "QUESTIONNAIRE_SERVICE";
	/**
	 * False while reset is rebuilding the selection map, so the addAnswer calls for preselected
	 * answers do not resolve dependencies against questions whose lists are not yet in the map.
	 */
	private boolean setup;

	/**
	 * Tries the given context first and then its application context, and throws if neither
	 * returns a manager, so callers never receive null.
	 */
	public static QuestionnaireManager getInstance(Context context){
		@SuppressWarnings("ResourceType")
		QuestionnaireManager mgr = (QuestionnaireManager) context.getSystemService(QUESTIONNAIRE_SERVICE);
		if (mgr == null)
			mgr= (QuestionnaireManager) context.getApplicationContext().getSystemService(QUESTIONNAIRE_SERVICE);
		if (mgr == null)
			throw new IllegalStateException("QUESTIONNAIRE_SERVICE cannot be found");
		return mgr;
	}
	
	/**
	 * Questions are listed once here; later changes in the DAO are not reflected in getQuestions
	 * until a new manager is built.
	 */
	public QuestionnaireManager(DataManager dataManager) {
		
		mDataManager = dataManager;
		mQuestionDao = (QuestionDao)dataManager.getDao(Question.class);
		mQuestions = mQuestionDao.list();
		
		reset();
	}
	
	/**
	 * Rebuilds the selection from scratch; for a single-choice question with several preselected
	 * answers, each addAnswer clears the list, so only the last one stays selected.
	 */
	public void reset() {
		setup = false;
		mQuestionAnswerMap = new HashMap<>();
		for(Question q : mQuestions) {
			mQuestionAnswerMap.put(q, new ArrayList<Answer>());
			ArrayList<Answer> preselectedAnswers = q.getPreselectedAnswers();
			for (Answer answer : preselectedAnswers) {
				addAnswer(answer, q);
			}
		}
		
		hasKitchen = true;
		numberOfWashrooms = 1;
		numberOfCloseWaterpoints = 0;
		// Setup is switched on only after every question has a list, and a single resolve then
		// runs over the complete selection.
		setup = true;
		resolveDependencies();
	}
	
	public ArrayList<Question> getQuestions() {
		return mQuestions;
	}
	
	/**
	 * Returns the answers offered after the last resolve, not the selected ones; an unknown
	 * question yields null.
	 */
	public ArrayList<Answer> getPossibleAswersForQuestion(Question q) {
		return mQuestionActiveAnswerMap.get(q);
	}
	
	/**
	 * Single-choice questions hold at most one answer because the list is cleared first;
	 * multi-choice lists append without checking, so adding the same answer twice stores it twice.
	 */
	public void addAnswer(Answer answer, Question question) {
		ArrayList<Answer> arrayList = mQuestionAnswerMap.get(question);
		if (!question.isMulti()) {
			arrayList.clear();
		}
		arrayList.add(answer);
		
		resolveDependencies();
	}
	
	/**
	 * An answer is removed only from a multi-choice question holding more than one answer, so a
	 * single-choice answer, or the last answer of a multi-choice question, stays selected.
	 */
	public void removeAnswer(Answer answer, Question question) {
		ArrayList<Answer> arrayList = mQuestionAnswerMap.get(question);
		if (question.isMulti() && arrayList.size() > 1) {
			arrayList.remove(answer);
		}
		resolveDependencies();
	}

	/**
	 * Returns the live list, so changes made through it bypass resolveDependencies.
	 */
	public ArrayList<Answer> getAnswersForQuestion(Question q) {
		return mQuestionAnswerMap.get(q);
	}
	
	public ArrayList<Solution> getSolutions() {
		return mSolutions;
	}
	
	/**
	 * An answer stays active only if every answer it depends on is currently selected. A selected
	 * answer that becomes inactive is dropped from the selection.
	 */
	public void resolveDependencies() {
		if (!setup)
			return;
		Map<Question, ArrayList<Answer>> newActiveMap = new HashMap<>();
		for (Question question : getQuestions()) {
			ArrayList<Answer> activeAnswers = new ArrayList<>();
			ArrayList<Answer> answers = question.getAnswers();
			if (answers != null) {
				for (Answer answer : answers) {
					boolean active = true;
					ArrayList<AnswerPointer> dependencies = answer.getDependencies();
					if (dependencies != null) {
						for (AnswerPointer pointer : dependencies) {
							// Each dependency is resolved through the DAO and compared with
							// contains, which relies on Answer equality; one unmet pointer is
							// enough to deactivate the answer.
							Question q = mQuestionDao.getById(pointer.getQuestionIdentifier());
							Answer a = q.getAnswerWithId(pointer.getAnswerIdentifier());
							if (!getAnswersForQuestion(q).contains(a)) {
								active = false;
							}
						}
					}
					if (active) {
						activeAnswers.add(answer);
					} else {
						// Deselecting here can leave a single-choice question with no answer,
						// which computeSolutions does not accept for the living-space question.
						ArrayList<Answer> arrayList = mQuestionAnswerMap.get(question);
						if (arrayList.contains(answer)) {
							arrayList.remove(answer);
						}
					}
				}
				
			}
			newActiveMap.put(question, activeAnswers);
		}
		// HashMap equality compares each question's list in order, so listeners fire only when the
		// offered answers actually change; the first run always fires because the previous map is
		// null.
		if (newActiveMap == null || !newActiveMap.equals(mQuestionActiveAnswerMap)) {
			mQuestionActiveAnswerMap = newActiveMap;
			for (DependencyChangeListener listener : mDependencyChangeListeners) {
				listener.dependenciesDidChange();
			}
		}
	}

	public boolean hasKitchen() {
		return hasKitchen;
	}

	/**
	 * The household setters change only the counts; they do not resolve dependencies or notify
	 * listeners, and take effect at the next computeSolutions call.
	 */
	public void setHasKitchen(boolean hasKitchen) {
		this.hasKitchen = hasKitchen;
	}

	public int getNumberOfWashrooms() {
		return numberOfWashrooms;
	}

	public void setNumberOfWashrooms(int numberOfWashrooms) {
		this.numberOfWashrooms = numberOfWashrooms;
	}

	public int getNumberOfCloseWaterpoints() {
		return numberOfCloseWaterpoints;
	}

	public void setNumberOfCloseWaterpoints(int numberOfCloseWaterpoints) {
		this.numberOfCloseWaterpoints = numberOfCloseWaterpoints;
	}

	public ArrayList<DependencyChangeListener> getDependencyChangeListeners() {
		return mDependencyChangeListeners;
	}

	/**
	 * Replaces the whole list; to add one listener, add it to the list returned by the getter.
	 */
	public void setDependencyChangeListeners(ArrayList<DependencyChangeListener> mDependencyChangeListeners) {
		this.mDependencyChangeListeners = mDependencyChangeListeners;
	}
	
	/**
	 * Must run before getSolutions returns anything but null, and again after any answer or
	 * household change, because the stored list is not refreshed on its own.
	 */
	public void computeSolutions() {
	
		boolean hasKitchen = this.hasKitchen();
		int washrooms = this.getNumberOfWashrooms();
		int closeWaterpoints = this.getNumberOfCloseWaterpoints();
		// Water points beyond those close by: two washrooms plus a kitchen minus one close point
		// gives 2; four or more selects the high tap-water subcategory below.
		int farWaterpoints = washrooms + (hasKitchen ? 1 : 0) - closeWaterpoints;
		
		Question hotWaterUsageQuestion = mQuestionDao.getById(HOT_WATER_USAGE_QUESTION_IDENTIFIER);
		Answer needsTapHotWater = hotWaterUsageQuestion.getAnswerWithId(NEEDS_TAP_WATER_ANSWER_IDENTIFIER);
		boolean needsHotWaterTapWater = this.getAnswersForQuestion(hotWaterUsageQuestion).contains(needsTapHotWater);
		Answer needsWaterpurifier = hotWaterUsageQuestion.getAnswerWithId(NEEDS_WATER_PURIFIER_ANSWER_IDENTIFIER);
		boolean needsWaterPurifier = this.getAnswersForQuestion(hotWaterUsageQuestion).contains(needsWaterpurifier);
		
		Question livingSpaceQuestion = mQuestionDao.getById(LIVING_SPACE_QUESTION_IDENTIFIER);
		// Expects at least one selected living-space answer, since get on an empty list throws;
		// any answer other than villa or apartment is typed as bungalow.
		Answer livingSpace = this.getAnswersForQuestion(livingSpaceQuestion).get(0);
		Answer villa = livingSpaceQuestion.getAnswerWithId(VILLA_ANSWER_IDENTIFIER);
		Answer appartment = livingSpaceQuestion.getAnswerWithId(APPARTMENT_ANSWER_IDENTIFIER);
		
		// Each call builds new Solution objects, so the subcategories added in this loop do not
		// pile up across repeated computeSolutions calls.
		ArrayList<Solution> solutions = getComputedSolutions();
		
		for (Solution solution : solutions) {
			if (needsHotWaterTapWater) {
				if (farWaterpoints >= 4) {
					solution.addSubCategory(Type.HIGH_TAP_WATER, SolutionProductCategory.Type.TAP_WATER, 1);
				} else {
					solution.addSubCategory(Type.TAP_WATER, SolutionProductCategory.Type.TAP_WATER, 1);
				}
			}
			
			if (needsWaterPurifier) {
				solution.addSubCategory(Type.WATER_PURIFIER, SolutionProductCategory.Type.WATER_PURIFIER, 1);
			}
			
			if (livingSpace.equals(villa)) {
				solution.setType(LivingSpaceType.VILLA);
			} else if (livingSpace.equals(appartment)) {
				solution.setType(LivingSpaceType.APPARTMENT);
			} else {
				solution.setType(LivingSpaceType.BUNGALOW);
			}
		}
		
		mSolutions = solutions;
	}
	
	public ArrayList<Solution> getComputedSolutions() {
		
		// Gathers every input first; the rules below then depend only on these booleans, the
		// far-point count and canUseMiniHeater.
		Question whereAreYouQuestion = mQuestionDao.getById(LOCATION_QUESTION_IDENTIFIER);
		Answer northOfChina = whereAreYouQuestion.getAnswerWithId(NORTH_OF_CHINA_ANSWER_IDENTIFIER);
		boolean northOfChinaSelected = this.getAnswersForQuestion(whereAreYouQuestion).contains(northOfChina);
		
		boolean hasKitchen = this.hasKitchen();
		int washrooms = this.getNumberOfWashrooms();
		int closeWaterpoints = this.getNumberOfCloseWaterpoints();
		
		Question energyAvailability = mQuestionDao.getById(ENERGY_AVAILABILITY_QUESTION_IDENTIFIER);
		Answer gasAvailable = energyAvailability.getAnswerWithId(HAS_GAS_ANSWER_IDENTIFIER);
		boolean hasGas = this.getAnswersForQuestion(energyAvailability).contains(gasAvailable);
		Answer interested = energyAvailability.getAnswerWithId(INTERESTED_SOLAR_ANSWER_IDENTIFIER);
		boolean interestedInSolar = this.getAnswersForQuestion(energyAvailability).contains(interested);
		
		Question hotWaterUsageQuestion = mQuestionDao.getById(HOT_WATER_USAGE_QUESTION_IDENTIFIER);
		Answer needsHeating = hotWaterUsageQuestion.getAnswerWithId(NEEDS_HEATING_ANSWER_IDENTIFIER);
		boolean needsHeat = this.getAnswersForQuestion(hotWaterUsageQuestion).contains(needsHeating);
		
	
		/////////////////////////// Business Logic //////////////////////////
		ArrayList<Solution> solutionList = null;
		
		// Same count as in computeSolutions; with one washroom, no kitchen and two close points it
		// is negative, which the non-solar rules treat as one far point.
		int farWaterPoints = washrooms + (hasKitchen ? 1 : 0) - closeWaterpoints;
		
		// A mini heater is offered only when there is a kitchen and no gas.
		boolean canUseMiniHeater = hasKitchen && !hasGas;
		ResultMappingDao mappingDAO = (ResultMappingDao)mDataManager.getDao(SolutionCategoryResultMapping.class);
		
		// Rule 1
		if (needsHeat && hasGas) {
			// Heating need combined with gas is checked first, so it wins over an interest in
			// solar.
			Solution solution = new Solution("1", mappingDAO);
			solution.addSubCategory(Type.HEATING_DEVICE, HEATING, 1);
			solution.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
			
			solutionList = new ArrayList<>(Arrays.asList(solution));
			
		//Rule 2
		} else if (interestedInSolar) {
			// With solar interest and gas, the far-point count and location are ignored.
			if (hasGas) {
				Solution solution = new Solution("2", mappingDAO);
				solution.addSubCategory(Type.SOLAR_WATER_HEATER, WATER_HEATER, 1);
				solution.addSubCategory(Type.GAS_WATER_HEATER, WATER_HEATER, 1);
				
				solutionList = new ArrayList<>(Arrays.asList(solution));
			} else {
				// Four or more far points outside the north give two options; a northern location
				// or fewer far points fall to the single-option rules 4a and 4b.
				if (!northOfChinaSelected && farWaterPoints >= 4) {
					if (canUseMiniHeater) {
						// Rule 3a
						Solution solution1 = new Solution("3a-option1", mappingDAO);
						solution1.addSubCategory(Type.SOLAR_WATER_HEATER, WATER_HEATER, 1);
						solution1.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						solution1.addSubCategory(Type.MINI_ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						
						Solution solution2 = new Solution("3a-option2", mappingDAO);
						solution2.addSubCategory(Type.SOLAR_WATER_HEATER, WATER_HEATER, 1);
						solution2.addSubCategory(Type.HEAT_PUMP, WATER_HEATER, 1);
						solution2.addSubCategory(Type.MINI_ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						
						solutionList = new ArrayList<>(Arrays.asList(solution1, solution2));
					} else {
						// Rule 3b
						Solution solution1 = new Solution("3b-option1", mappingDAO);
						solution1.addSubCategory(Type.SOLAR_WATER_HEATER, WATER_HEATER, 1);
						solution1.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						
						Solution solution2 = new Solution("3b-option2", mappingDAO);
						solution2.addSubCategory(Type.SOLAR_WATER_HEATER, WATER_HEATER, 1);
						solution2.addSubCategory(Type.HEAT_PUMP, WATER_HEATER, 1);
						
						solutionList = new ArrayList<>(Arrays.asList(solution1, solution2));
					}
				} else if (canUseMiniHeater) {
					// Rule 4a
					Solution solution1 = new Solution("4a", mappingDAO);
					solution1.addSubCategory(Type.SOLAR_WATER_HEATER, WATER_HEATER, 1);
					solution1.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
					solution1.addSubCategory(Type.MINI_ELETRIC_WATER_HEATER, WATER_HEATER, 1);
					
					solutionList = new ArrayList<>(Arrays.asList(solution1));
				} else {
					// Rule 4b
					Solution solution1 = new Solution("4b", mappingDAO);
					solution1.addSubCategory(Type.SOLAR_WATER_HEATER, WATER_HEATER, 1);
					solution1.addSubCategory(Type.HEAT_PUMP, WATER_HEATER, 1);
					
					solutionList = new ArrayList<>(Arrays.asList(solution1));
				}
			}
		} else {
			// In this branch 1, 2 or 3 far points each produce a list; zero or fewer take the
			// one-far-point rules.
			if (farWaterPoints < 4 && hasGas) {
				if (farWaterPoints <= 1) {
					// Rule 5
					Solution solution1 = new Solution("5", mappingDAO);
					solution1.addSubCategory(Type.GAS_WATER_HEATER, WATER_HEATER, 1);
					
					solutionList = new ArrayList<>(Arrays.asList(solution1));
				} else if (farWaterPoints == 2) {
					// Rule 6
					Solution solution1 = new Solution("6-option1", mappingDAO);
					solution1.addSubCategory(Type.GAS_WATER_HEATER, WATER_HEATER, 1);
					
					Solution solution2 = new Solution("6-option2", mappingDAO);
					solution2.addSubCategory(Type.GAS_WATER_HEATER, WATER_HEATER, 1);
					solution2.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
					
					solutionList = new ArrayList<>(Arrays.asList(solution1, solution2));
				} else if (farWaterPoints == 3) {
					// Rule 7
					Solution solution1 = new Solution("7", mappingDAO);
					solution1.addSubCategory(Type.GAS_WATER_HEATER, WATER_HEATER, 1);
					solution1.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
					
					solutionList = new ArrayList<>(Arrays.asList(solution1));
				}
			} else if (farWaterPoints < 4 && !hasGas) {
				// Without gas the same far-point bands apply, and the mini-heater variant is
				// appended as an extra option only when canUseMiniHeater holds.
				if (farWaterPoints <= 1){
					// Rule 8
					
					solutionList = new ArrayList<>();
					Solution solution1 = new Solution("8-option1", mappingDAO);
					solution1.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
					solutionList.add(solution1);
					
					if (canUseMiniHeater) {
						Solution solution2 = new Solution("8-option2", mappingDAO);
						solution2.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						solution2.addSubCategory(Type.MINI_ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						solutionList.add(solution2);
					}
					
				} else if (farWaterPoints == 2){
					// Rule 9
					
					solutionList = new ArrayList<>();
					
					Solution solution1 = new Solution("9", mappingDAO);
					// The quantity is 2 here, one electric heater per far point, while the
					// mini-heater option splits them as one electric plus one mini.
					solution1.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 2);
					solutionList.add(solution1);
					
					if (canUseMiniHeater) {
						solution1 = new Solution("9", mappingDAO);
						solution1.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						solution1.addSubCategory(Type.MINI_ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						solutionList.add(solution1);
					}
				} else if (farWaterPoints == 3){
					// Rule 10 / Rule 11
					if (canUseMiniHeater) {
						// Rule 10
						Solution solution1 = new Solution("10", mappingDAO);
						solution1.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						solution1.addSubCategory(Type.MINI_ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						
						Solution solution2 = new Solution("10", mappingDAO);
						solution2.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						solution2.addSubCategory(Type.SOLAR_WATER_HEATER, WATER_HEATER, 1);
						
						solutionList = new ArrayList<>(Arrays.asList(solution1, solution2));
					} else {
						// Rule 11
						Solution solution1 = new Solution("11", mappingDAO);
						solution1.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						
						Solution solution2 = new Solution("11", mappingDAO);
						solution2.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						solution2.addSubCategory(Type.SOLAR_WATER_HEATER, WATER_HEATER, 1);
						
						solutionList = new ArrayList<>(Arrays.asList(solution1, solution2));
					}
				}
				
			} else {
				// Reached only with four or more far points, and the four location and gas
				// combinations below cover every case.
				if (!northOfChinaSelected && hasGas) {
					// Rule 12
					Solution solution1 = new Solution("12-option1", mappingDAO);
					solution1.addSubCategory(Type.HEAT_PUMP, WATER_HEATER, 1);
					solution1.addSubCategory(Type.GAS_WATER_HEATER, WATER_HEATER, 1);
					
					Solution solution2 = new Solution("12-option2", mappingDAO);
					solution2.addSubCategory(Type.HEATING_DEVICE, HEATING, 1);
					solution2.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
					
					solutionList = new ArrayList<>(Arrays.asList(solution1, solution2));
				} else if (northOfChinaSelected && !hasGas) {
					if (canUseMiniHeater) {
						// Rule 13
						Solution solution = new Solution("13", mappingDAO);
						// The quantities add up to the far-point count: five far points give four
						// electric heaters plus one mini heater.
						solution.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, (farWaterPoints - 1));
						solution.addSubCategory(Type.MINI_ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						
						solutionList = new ArrayList<>(Arrays.asList(solution));
					} else {
						// Rule 14
						Solution solution = new Solution("14", mappingDAO);
						// One electric heater per far point, so four far points give a quantity of
						// 4.
						solution.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, farWaterPoints);
						
						solutionList = new ArrayList<>(Arrays.asList(solution));
					}
				} else if (northOfChinaSelected && hasGas) {
					// Rule 15
					Solution solution = new Solution("15", mappingDAO);
					solution.addSubCategory(Type.HEATING_DEVICE, HEATING, 1);
					solution.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
					
					solutionList = new ArrayList<>(Arrays.asList(solution));
				} else if (!northOfChinaSelected && !hasGas) {
					if (canUseMiniHeater) {
						// Rule 16
						Solution solution = new Solution("16", mappingDAO);
						solution.addSubCategory(Type.HEAT_PUMP, WATER_HEATER, 1);
						solution.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						solution.addSubCategory(Type.MINI_ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						
						solutionList = new ArrayList<>(Arrays.asList(solution));
					} else {
						// Rule 17
						Solution solution = new Solution("17", mappingDAO);
						solution.addSubCategory(Type.HEAT_PUMP, WATER_HEATER, 1);
						solution.addSubCategory(Type.ELETRIC_WATER_HEATER, WATER_HEATER, 1);
						
						solutionList = new ArrayList<>(Arrays.asList(solution));
					}
				}
			}
		}
		
		// Every branch above sets a list, so this guards only against a rule left out.
		if (solutionList == null) {
			throw new IllegalStateException("A solution should always be returned");
		}
		
		return solutionList;
	}
	
}
